/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {

  void onResult(int rst, GameUserData info);

  void onChange();
}
