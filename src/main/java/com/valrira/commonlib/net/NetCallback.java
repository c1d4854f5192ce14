/*
 * NetManager calls one of these per request, on the main thread.
 */
package com.valrira.commonlib.net;

public interface NetCallback {

  void onSuccess(String response);

  void onFail(String error);
}
