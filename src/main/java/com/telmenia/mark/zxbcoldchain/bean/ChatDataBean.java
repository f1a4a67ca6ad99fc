/*
 * Holds chart series. Each DataBean has a name, a unit and a list of time-value points. Values are
 * doubles, while times stay as text.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Readings of a task's devices over a time range, one series per quantity. */
public class ChatDataBean {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String unit;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String time;
            /**
             * Reads 0.0 when unset, which cannot be told apart from a real zero reading.
             */
            private double value;

            public String getTime() {
                return time;
            }

            public double getValue() {
                return value;
            }
        }
    }
}
