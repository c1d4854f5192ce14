/*
 * Contract a channel SDK implements for three shared operations: initialization from an
 * Application with an InitConfig, payment from an Activity with PayParams, and exit; each reports
 * through its own callback.
 */
package com.valrira.commonlib.interfaces;

import android.app.Activity;
import android.app.Application;

import com.valrira.commonlib.model.InitConfig;
import com.valrira.commonlib.model.PayParams;

/*
 * SDK通用方法
 */
public interface SdkCommonMethods {

  void init(Application application, InitConfig initConfig, InitCallback initCallback);

  void pay(Activity activity, PayParams payParams, ChannelPayCallback callback);

  void exit(Activity activity, ExitCallback exitCallback);
}
