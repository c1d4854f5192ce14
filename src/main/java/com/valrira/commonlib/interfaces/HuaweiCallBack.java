package com.valrira.commonlib.interfaces;

/**
 * Every callback names the method that produced it, plus a code.
 */
public interface HuaweiCallBack {

  void success(String methodName, String message, int code);

  void failed(String methodName, String message, int code, String errMsg);

  void cancel(String methodName, String message, int code);
}
