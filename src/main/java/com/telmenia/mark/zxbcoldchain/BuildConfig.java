package com.telmenia.mark.zxbcoldchain;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.cooee.fish";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 110000;
  public static final String VERSION_NAME = "1.0";
  public static final String appid="YOUR_APP_ID";
  public static final String appid_2="YOUR_APP_ID_2";
  public static final String appkey="YOUR_APP_KEY";
}
