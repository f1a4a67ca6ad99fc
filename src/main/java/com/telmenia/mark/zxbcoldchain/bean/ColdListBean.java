/*
 * Wraps an info message and a list of id-name pairs for cold stores; each pair prints as its name.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Cold stores of a park; shown in pickers by name. */
public class ColdListBean {
    private String info;
    private List<DataBean> data;

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the name alone, so it yields null when name is unset.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
