/*
 * Lists the Activity hooks a channel receives: onStart is absent, and onActivityResult carries no
 * Activity, only the request code, the result code and the data.
 */
package com.valrira.commonlib.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * The game's Activity hooks that a channel takes part in.
 */
public interface ActivityLifeCycle {

  void onCreate(Activity activity);

  void onResume(Activity activity);

  void onPause(Activity activity);

  void onRestart(Activity activity);

  void onStop(Activity activity);

  void onDestroy(Activity activity);

  void onNewIntent(Activity activity, Intent intent);

  void onActivityResult(int requestCode, int resultCode, Intent data);
}
