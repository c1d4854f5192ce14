/*
 * Writes through android.util.Log under the single tag "valrira", with one method per level;
 * logException uses the throwable's toString as the message and also logs its stack.
 */
package com.valrira.commonlib.util;

import android.util.Log;

public final class Logger {

  private static final String TAG = "valrira";

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void error(String message, Throwable e) {
    Log.e(TAG, message, e);
  }

  public static void logException(Throwable e) {
    Log.e(TAG, String.valueOf(e), e);
  }
}
