/*
 * Deserialized list of categories, each one an id and a name; with no setters, only the JSON fills
 * them.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Goods categories (main or sub); shown in pickers by name. */
public class VarietisBean {
    private List<DataBean> data;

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
         * Adapters such as ArrayAdapter use toString for each item's label, so this sets the text
         * shown; a null name returns null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
