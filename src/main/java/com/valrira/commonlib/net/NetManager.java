/*
 * Sends each request on a new thread of its own as a URL-encoded POST, and hands the body or the
 * error back through a Handler on the main Looper, so callbacks run on the main thread and may
 * touch views. The shared instance holds only that Handler; requests share no other state and may
 * finish in any order.
 */
package com.valrira.commonlib.net;

import android.os.Handler;
import android.os.Looper;

import com.valrira.commonlib.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters off the main thread and answers on the main thread.
 */
public final class NetManager {

  private static final NetManager INSTANCE = new NetManager();

  /**
   * Bound to the main Looper when the class loads, whichever thread first uses NetManager.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private NetManager() {
  }

  public static NetManager getInstance() {
    return INSTANCE;
  }

  public void request(final String url, final Map<String, String> params,
      final NetCallback callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          final String response = post(url, params);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onSuccess(response);
            }
          });
        } catch (final Exception e) {
          // Any failure, including an HTTP status other than 200, is logged and then reported as
          // the exception's text, for example "java.lang.Exception: HTTP 500".
          Logger.error("request " + url + " failed", e);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onFail(String.valueOf(e));
            }
          });
        }
      }
    }).start();
  }

  private static String post(String url, Map<String, String> params) throws Exception {
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      // Pairs are joined with '&' and each key and value is URL-encoded as UTF-8, so {content=a b}
      // gives "content=a+b"; a null value goes out as an empty string, and the pairs follow the
      // map's iteration order.
      if (body.length() > 0) {
        body.append('&');
      }
      body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      // Each timeout is 10 s; reaching either one throws, and the caller then hears onFail.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new Exception("HTTP " + code);
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream response = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        response.write(buffer, 0, n);
      }
      in.close();
      return response.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }
}
