/*
 * Reads the sign field: {"sign":"ab"} gives "ab", {} gives "", and text that is not JSON is logged
 * and gives null, so empty and null mark different failures.
 */
package com.valrira.sign;

import com.valrira.commonlib.util.Logger;

import org.json.JSONObject;

public final class SignUtil {

  /**
   * The sign in the server's JSON answer; empty when the answer has none, null when it is not JSON.
   */
  public static String parseSign(String response) {
    try {
      return new JSONObject(response).optString("sign", "");
    } catch (Exception e) {
      Logger.error("parseSign: " + response, e);
      return null;
    }
  }
}
