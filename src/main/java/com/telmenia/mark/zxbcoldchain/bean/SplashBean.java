package com.telmenia.mark.zxbcoldchain.bean;

/** One guide page: its image and position. */
public class SplashBean {
    private int res;
    private int postion;

    public SplashBean() {
    }

    public SplashBean(int res, int postion) {
        this.res = res;
        this.postion = postion;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
