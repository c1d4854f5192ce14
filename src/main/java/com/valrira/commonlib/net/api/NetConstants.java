/*
 * SdkAgent.init sets the address from the settings' server key; before that, or when the key is
 * missing, server is null and both URLs begin with "null".
 */
package com.valrira.commonlib.net.api;

/**
 * The SDK server's addresses, built from the server address in the game's settings.
 */
public final class NetConstants {

  private static String server;

  public static void setServer(String address) {
    server = address;
  }

  public static String getSignUrl() {
    return server + "/sign";
  }

  public static String getStatisticUrl() {
    return server + "/statistic";
  }
}
