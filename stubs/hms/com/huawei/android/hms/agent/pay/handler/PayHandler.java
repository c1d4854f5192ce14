/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {

  void onResult(int retCode, PayResultInfo payInfo);
}
