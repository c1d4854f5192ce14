/*
 * Stand-in for Huawei's HMS client, which no registry here serves: only the members the SDK calls.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

  private String errMsg;

  /**
   * errMsg is never assigned here, so this always returns null, unlike the HMS class, which also
   * fills fields such as the return code and order ID.
   */
  public String getErrMsg() {
    return errMsg;
  }
}
