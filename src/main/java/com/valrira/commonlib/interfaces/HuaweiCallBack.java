package com.valrira.commonlib.interfaces;

/**
 * Every callback names the pay point, the order and its price.
 */
public interface HuaweiCallBack {

  void success(String pointNumber, String orderId, int price);

  void failed(String pointNumber, String orderId, int price, String errMsg);

  void cancel(String pointNumber, String orderId, int price);
}
