/*
 * The three outcomes of a pay, each naming the point and the order; only failed adds a message.
 */
package com.valrira.commonlib.interfaces;

/**
 * A channel's payment outcome for one point and order.
 */
public interface ChannelPayCallback {

  void success(String pointNumber, String orderId);

  void cancel(String pointNumber, String orderId);

  void failed(String pointNumber, String orderId, String message);
}
