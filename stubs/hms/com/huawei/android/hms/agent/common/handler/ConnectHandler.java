/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

  void onConnect(int rst);
}
