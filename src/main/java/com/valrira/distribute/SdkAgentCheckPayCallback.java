/*
 * Adapts the channel's three-outcome callback, which also carries a price, to the game's
 * PayCallback. Each outcome goes to the method of the same name with the point and order id
 * unchanged, failed keeps its message, and the price is dropped because PayCallback has no place
 * for it.
 */
package com.valrira.distribute;

import com.valrira.commonlib.interfaces.HuaweiCallBack;

/**
 * Hands the channel's checkPay result (point, order, price) on to the game's PayCallback.
 */
public class SdkAgentCheckPayCallback implements HuaweiCallBack {

  private final PayCallback payCallback;

  public SdkAgentCheckPayCallback(SdkAgent sdkAgent, PayCallback payCallback) {
    this.payCallback = payCallback;
  }

  @Override
  public void success(String pointNumber, String orderId, int price) {
    payCallback.success(pointNumber, orderId);
  }

  @Override
  public void failed(String pointNumber, String orderId, int price, String errMsg) {
    payCallback.failed(pointNumber, orderId, errMsg);
  }

  @Override
  public void cancel(String pointNumber, String orderId, int price) {
    payCallback.cancel(pointNumber, orderId);
  }
}
