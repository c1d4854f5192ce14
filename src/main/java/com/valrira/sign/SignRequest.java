/*
 * Wraps the string to sign as a single "content" form field; getParams builds a new map on each
 * call, so changing one map leaves the next call's map as it was.
 */
package com.valrira.sign;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK server to sign one string.
 */
public class SignRequest {

  private final String content;

  public SignRequest(Context context, String content) {
    this.content = content;
  }

  public Map<String, String> getParams() {
    Map<String, String> params = new HashMap<>();
    params.put("content", content);
    return params;
  }
}
