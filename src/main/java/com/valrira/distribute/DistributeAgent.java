/*
 * Static facade a game calls for SDK setup, payment, exit, order checking, ad statistics and
 * lifecycle forwarding. Init and pay go through the SdkAgent singleton. Exit and checkPay call
 * PayManager and wrap the caller's callback in an adapter that also holds the SdkAgent. Ad shows
 * and clicks are sent as statistic events 21 and 22, tagged with the ad type's label. The
 * remaining methods pass lifecycle events to SdkAgent unchanged.
 */
package com.valrira.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.valrira.PayManager;
import com.valrira.commonlib.util.Logger;
import com.valrira.commonlib.interfaces.HuaweiCallBack;
import com.valrira.commonlib.interfaces.InitCallback;

import java.lang.reflect.Method;

public class DistributeAgent {

  /**
   * 初始化 请放在Application里面执行
   */
  public static void init(Application application, InitCallback initCallback) {
    SdkAgent.getInstance().init(application, initCallback);
  }

  /**
   * 支付方法
   */
  public static void pay(Activity activity, String id, int money, String remark,
      PayCallback payCallback) {
    SdkAgent.getInstance().pay(activity, id, money, remark, payCallback);
  }

  /**
   * 退出方法
   */
  public static void exit(Activity activity, GameExitCallback gameExitCallback) {
    SdkAgent sdkAgent = SdkAgent.getInstance();
    try {
      // Any Throwable from PayManager is logged and not rethrown to the caller.
      PayManager.getInstance().exit(activity, new SdkAgentExitCallback(sdkAgent, gameExitCallback));
    } catch (Throwable e) {
      Log.e("pay", "退出失败", e);
    }
  }

  /**
   * 通过反射调用PayManager的补单方法
   */
  public static void checkPay(Activity activity, PayCallback payCallback) {
    SdkAgent sdkAgent = SdkAgent.getInstance();
    // Null arguments throw IllegalArgumentException before any reflection; later failures are only
    // logged.
    if (activity == null) {
      throw new IllegalArgumentException("checkPay的activity参数不可以为空");
    }
    if (payCallback == null) {
      throw new IllegalArgumentException("checkPay的callback不可以为空");
    }
    try {
      // Both methods are looked up by name; if PayManager lacks them, getMethod throws and the
      // catch only logs the exception.
      Method getInstanceMethod = PayManager.class.getMethod("getInstance");
      Method checkPayMethod =
          PayManager.class.getMethod("checkPay", Activity.class, HuaweiCallBack.class);
      // getInstance is static, so invoke takes a null receiver.
      Object payManager = getInstanceMethod.invoke(null);
      if (checkPayMethod == null) {
        Log.i("online", "无补单方法，无需补单");
      } else {
        // SdkAgentCheckPayCallback adapts the PayCallback to the HuaweiCallBack parameter and also
        // holds the SdkAgent.
        checkPayMethod.invoke(payManager, activity,
            new SdkAgentCheckPayCallback(sdkAgent, payCallback));
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }


  /**
   * 1:开屏广告 2:插屏广告 3:横幅广告 4:通知广告
   */
  public static void statisticShowAd(int showType) {
    // Example: showType 3 sends event 21 with the type-3 label; values outside 1 to 4 send nothing
    // and only log a warning.
    switch (showType) {
      case 1:
        SdkAgent.getInstance().sendStatistic(21, "开屏广告");
        Log.i("pay", "展示开屏广告");
        break;
      case 2:
        SdkAgent.getInstance().sendStatistic(21, "插屏广告");
        Log.i("pay", "展示插屏广告");
        break;
      case 3:
        SdkAgent.getInstance().sendStatistic(21, "横幅广告");
        Log.i("pay", "展示横幅广告");
        break;
      case 4:
        SdkAgent.getInstance().sendStatistic(21, "通知广告");
        Log.i("pay", "展示通知广告");
        break;
      default:
        Log.w("pay", "未知广告类型");
        break;
    }
  }

  /**
   * 1:开屏广告 2:插屏广告 3:横幅广告 4:通知广告
   */
  public static void statisticClickAd(int showType) {
    // Same mapping as statisticShowAd, but with event 22 for clicks.
    switch (showType) {
      case 1:
        SdkAgent.getInstance().sendStatistic(22, "开屏广告");
        Log.i("pay", "点击开屏广告");
        break;
      case 2:
        SdkAgent.getInstance().sendStatistic(22, "插屏广告");
        Log.i("pay", "点击插屏广告");
        break;
      case 3:
        SdkAgent.getInstance().sendStatistic(22, "横幅广告");
        Log.i("pay", "点击横幅广告");
        break;
      case 4:
        SdkAgent.getInstance().sendStatistic(22, "通知广告");
        Log.i("pay", "点击通知广告");
        break;
      default:
        Log.w("pay", "未知广告类型");
        break;
    }
  }

  /**
   * Activity的各种生命周期的方法，Activity请自行在对应方法里调用
   */
  public static void onCreate(Activity activity) {
    // Unlike the other lifecycle forwards, onCreate goes through the SdkAgent instance rather than
    // a static method.
    SdkAgent.getInstance().onCreate(activity);
  }

  public static void onResume(Activity activity) {
    SdkAgent.onResume(activity);
  }

  public static void onPause(Activity activity) {
    SdkAgent.onPause(activity);
  }

  public static void onStop(Activity activity) {
    SdkAgent.onStop(activity);
  }

  public static void onDestroy(Activity activity) {
    SdkAgent.onDestroy(activity);
  }

  public static void onRestart(Activity activity) {
    SdkAgent.onRestart(activity);
  }

  public static void onNewIntent(Activity activity, Intent intent) {
    SdkAgent.onNewIntent(activity, intent);
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    SdkAgent.onActivityResult(activity, requestCode, resultCode, data);
  }

  public static void onStart(Activity activity) {
    SdkAgent.onStart(activity);
  }

  /**
   * Application生命周期方法，请自行在对应方法里调用
   */
  public static void attachBaseContext(Application application) {
    SdkAgent.attachBaseContext(application);
  }

  /**
   * No Application is passed here; SdkAgent receives only the call.
   */
  public static void onApplicationCreate() {
    SdkAgent.onApplicationCreate();
  }


  public static void onTrimMemory(int level) {
    SdkAgent.onTrimMemory(level);
  }

  public static void onConfigurationChanged(Configuration newConfig) {
    SdkAgent.onConfigurationChanged(newConfig);
  }


  public static void onLowMemory() {
    SdkAgent.onLowMemory();
  }
}
