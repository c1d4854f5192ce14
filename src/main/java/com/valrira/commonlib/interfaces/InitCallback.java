/*
 * SdkAgent.init calls result with 0 when the settings file cannot be read.
 */
package com.valrira.commonlib.interfaces;

/**
 * Code 1 is success; any other code is a failure.
 */
public interface InitCallback {

  void result(int code);
}
