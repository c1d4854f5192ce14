/*
 * Reports a check-pay outcome: a typed result and message on success, or an error code and message
 * on failure.
 */
package com.valrira.commonlib.interfaces;

public interface CheckPayCallBack<T> {

  void onCheckPaySuccess(T t, String message);

  void onCheckPayFailed(int errorCode, String message);
}
