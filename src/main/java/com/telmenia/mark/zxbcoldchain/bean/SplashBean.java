/*
 * Immutable pair of an int image resource and the page's index; the constructor sets both once and
 * they are only read afterwards.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** One guide page: its image and position. */
public class SplashBean {
    private int res;
    private int postion;

    public SplashBean(int res, int postion) {
        this.res = res;
        this.postion = postion;
    }

    public int getRes() {
        return res;
    }

    public int getPostion() {
        return postion;
    }
}
