/*
 * Models cold measurement orders, each with order number, base, variety and variety detail names,
 * test time and amount. Only the row class is Serializable, so a single order can be carried as a
 * Serializable extra, while the wrappers cannot.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of cold measurement orders. */
public class ColdMeasureBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Serializable needs every field to be serializable; here they are all strings or a
         * double.
         */
        public static class RowsBean implements Serializable {
            private String orderNumber;
            private String baseName;
            private String varietyName;
            private String varietyDetailName;
            private String testTime;
            /**
             * A double that reads 0.0 when unset.
             */
            private double orderAmount;

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getBaseName() {
                return baseName;
            }

            public String getVarietyName() {
                return varietyName;
            }

            public String getVarietyDetailName() {
                return varietyDetailName;
            }

            public String getTestTime() {
                return testTime;
            }

            public double getOrderAmount() {
                return orderAmount;
            }
        }
    }
}
