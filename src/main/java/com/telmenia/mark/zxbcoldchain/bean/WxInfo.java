/*
 * Read-only holder of openid, nickname and headimgurl as the WeChat sns/userinfo call returns
 * them; with no setters, only deserialization fills them.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** WeChat user info answer. */
public class WxInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
