/*
 * Forwards each Application hook to DistributeAgent after the framework's own method, and starts
 * the SDK in onCreate with a callback that only prints the init code, where 1 means success.
 */
package com.valrira.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.valrira.distribute.DistributeAgent;

/**
 * The example game's Application: inits the SDK and hands on its hooks.
 */
public class GameApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    DistributeAgent.attachBaseContext(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate and before init, so init always comes after this hook.
    DistributeAgent.onApplicationCreate();
    DistributeAgent.init(this, code -> System.out.println("init: result(" + code + ")"));
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    DistributeAgent.onTrimMemory(level);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    DistributeAgent.onConfigurationChanged(newConfig);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    DistributeAgent.onLowMemory();
  }
}
