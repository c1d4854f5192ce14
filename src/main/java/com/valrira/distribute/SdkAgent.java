/*
 * Hands the game's calls to PayManager and posts statistics itself. init loads the settings file
 * through the Application's class loader, sets the server address in NetConstants, which
 * sendStatistic relies on, and passes the rest to PayManager.init. pay builds a PayParams for
 * PayManager. The Activity hooks forward to the PayManager instance, and the hooks that have no
 * channel counterpart do nothing. The one instance keeps no state of its own.
 */
package com.valrira.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.valrira.PayManager;
import com.valrira.commonlib.interfaces.InitCallback;
import com.valrira.commonlib.model.InitConfig;
import com.valrira.commonlib.model.PayParams;
import com.valrira.commonlib.net.NetCallback;
import com.valrira.commonlib.net.NetManager;
import com.valrira.commonlib.net.api.NetConstants;
import com.valrira.commonlib.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Reads the game's settings and hands the game's calls on to the channel, PayManager.
 */
public class SdkAgent {

  /**
   * The game's settings file on its class path: applicationId, merchantId, merchantName, url and
   * server, the SDK server's address.
   */
  public static final String SETTINGS = "valrira.properties";

  private static final SdkAgent INSTANCE = new SdkAgent();

  private SdkAgent() {
  }

  public static SdkAgent getInstance() {
    return INSTANCE;
  }

  public void init(Application application, InitCallback initCallback) {
    InitConfig config = new InitConfig();
    // try-with-resources closes the stream even when loading fails; a null stream means the file
    // is not on the class path and is turned into an exception so that it takes the same failure
    // path.
    try (InputStream in = application.getClassLoader().getResourceAsStream(SETTINGS)) {
      if (in == null) {
        throw new IllegalStateException(SETTINGS + " not found on the class path");
      }
      Properties settings = new Properties();
      settings.load(in);
      config.applicationId = settings.getProperty("applicationId");
      config.merchantId = settings.getProperty("merchantId");
      config.merchantName = settings.getProperty("merchantName");
      config.url = settings.getProperty("url");
      NetConstants.setServer(settings.getProperty("server"));
    } catch (Exception e) {
      Logger.error("init: reading settings failed", e);
      initCallback.result(0);
      return;
    }
    // From here on, PayManager.init receives the same callback and gives the result.
    PayManager.getInstance().init(application, config, initCallback);
  }

  public void pay(Activity activity, String id, int money, String remark, PayCallback payCallback) {
    PayParams params = new PayParams();
    params.pointNumber = id;
    // A random UUID without its dashes gives a new 32-character hex order id on each call.
    params.orderId = UUID.randomUUID().toString().replace("-", "");
    params.productName = remark;
    params.productDesc = remark;
    params.extReserved = id;
    // money goes through unchanged as the price in fen, so 600 means 6.00.
    params.price = money;
    PayManager.getInstance().pay(activity, params, payCallback);
  }

  /**
   * The request runs on its own thread, so this returns at once; the outcome is only logged, and
   * the caller never learns whether the statistic arrived.
   */
  public void sendStatistic(int code, String message) {
    Map<String, String> params = new HashMap<>();
    params.put("code", String.valueOf(code));
    params.put("message", message);
    NetManager.getInstance().request(NetConstants.getStatisticUrl(), params, new NetCallback() {
      @Override
      public void onSuccess(String response) {
        Logger.debug("statistic sent: " + response);
      }

      @Override
      public void onFail(String error) {
        Logger.warn("statistic failed: " + error);
      }
    });
  }

  public void onCreate(Activity activity) {
    PayManager.getInstance().onCreate(activity);
  }

  public static void onResume(Activity activity) {
    PayManager.getInstance().onResume(activity);
  }

  public static void onPause(Activity activity) {
    PayManager.getInstance().onPause(activity);
  }

  public static void onStop(Activity activity) {
    PayManager.getInstance().onStop(activity);
  }

  public static void onDestroy(Activity activity) {
    PayManager.getInstance().onDestroy(activity);
  }

  public static void onRestart(Activity activity) {
    PayManager.getInstance().onRestart(activity);
  }

  public static void onNewIntent(Activity activity, Intent intent) {
    PayManager.getInstance().onNewIntent(activity, intent);
  }

  /**
   * The Activity is not passed on; the channel's hook takes only the codes and the data.
   */
  public static void onActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The channel has no hook for the hooks below.
   */
  public static void onStart(Activity activity) {
  }

  public static void attachBaseContext(Application application) {
  }

  public static void onApplicationCreate() {
  }

  public static void onTrimMemory(int level) {
  }

  public static void onConfigurationChanged(Configuration newConfig) {
  }

  public static void onLowMemory() {
  }
}
