/*
 * Lists the latest reading of each quantity as name, value, unit and time, all strings.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Latest readings of a task's devices. */
public class NewDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * The value is text, unlike the double values of ChatDataBean points, so its format is
         * kept exactly as set.
         */
        private String value;
        private String unit;
        private String time;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getTime() {
            return time;
        }
    }
}
