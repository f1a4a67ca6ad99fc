/*
 * Holds the access token, the refresh token and the openid. The snake_case field names match the
 * answer's keys, which deserialization by field name relies on.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** WeChat OAuth access token answer. */
public class WeChatLoginTokenModel {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
