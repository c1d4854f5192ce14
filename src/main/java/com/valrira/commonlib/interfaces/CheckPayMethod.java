/*
 * Single-method contract that runs a check-pay for an Activity and reports through a
 * ChannelPayCallback.
 */
package com.valrira.commonlib.interfaces;

import android.app.Activity;

public interface CheckPayMethod {

  void checkPay(Activity activity, ChannelPayCallback channelPayCallback);
}
