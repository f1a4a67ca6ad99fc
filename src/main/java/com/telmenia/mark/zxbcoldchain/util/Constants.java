/*
 * Holds app-wide values: the WeChat open platform app id and secret, and a result code.
 */
package com.telmenia.mark.zxbcoldchain.util;

public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信开放平台appid


    public static final int RESULT_CODE = 1001;
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

}
