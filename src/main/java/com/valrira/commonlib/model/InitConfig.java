/*
 * SdkAgent.init fills it from the settings file; a missing key leaves its field null.
 */
package com.valrira.commonlib.model;

/**
 * The game's settings that the channel needs at init.
 */
public class InitConfig {

  public String applicationId;
  public String merchantId;
  public String merchantName;
  public String url;
}
