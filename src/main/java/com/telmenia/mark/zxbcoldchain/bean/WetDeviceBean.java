/*
 * Mutable holder that pairs an index with a list of FeeinfoBean.DataBean options. Unlike the
 * answer beans it has setters, so code can fill it directly instead of only through
 * deserialization.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** One device of a temperature/humidity lease with its selectable options. */
public class WetDeviceBean {
    private int position;
    private List<FeeinfoBean.DataBean> data;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<FeeinfoBean.DataBean> getData() {
        return data;
    }

    public void setData(List<FeeinfoBean.DataBean> data) {
        this.data = data;
    }
}
