package com.telmenia.mark.zxbcoldchain.bean;

/** Answer of a call that returns no data. */
public class OptionBean {
    private boolean success;
    private String info;

    public boolean isSuccess() {
        return success;
    }

    public String getInfo() {
        return info;
    }
}
