/*
 * Gson target for the order list answer: a reader checks isSuccess, then walks
 * getData().getRows(), where each row is one order with its id, number, service item, task,
 * amount, time and status name. There are no setters, so only deserialization fills these fields,
 * and a key missing from the JSON leaves null, false or 0.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of the user's orders. */
public class OrderBean {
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
         * Serializable, so one row can be passed whole as an Intent or Bundle extra to another
         * screen.
         */
        public static class RowsBean implements Serializable {
            private String orderId;
            private String orderNumber;
            private String serviceItemName;
            private String taskName;
            private double orderAmount;
            private String orderTime;
            private String statusName;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getServiceItemName() {
                return serviceItemName;
            }

            public String getTaskName() {
                return taskName;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getStatusName() {
                return statusName;
            }
        }
    }
}
