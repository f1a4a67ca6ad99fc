/*
 * Models one page of lease orders, with a page number, a total count and rows. Each row holds
 * order id, service code and name, department, cold store, device count and order time. Only the
 * rows are Serializable.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of lease orders that an operator binds devices to. */
public class LeasedOrder {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        /**
         * Held apart from page; reads 0 when left unset.
         */
        private int total;
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private String orderId;
            /**
             * The service code is text, so comparisons need equals rather than ==.
             */
            private String serviceItem;
            private String serviceItemName;
            /**
             * Read through getDept_name.
             */
            private String dept_name;
            private String coldName;
            /**
             * The device count is kept as a string, so arithmetic on it needs parsing first.
             */
            private String deviceNum;
            private String orderTime;

            public String getOrderId() {
                return orderId;
            }

            public String getServiceItem() {
                return serviceItem;
            }

            public String getServiceItemName() {
                return serviceItemName;
            }

            public String getDept_name() {
                return dept_name;
            }

            public String getColdName() {
                return coldName;
            }

            public String getDeviceNum() {
                return deviceNum;
            }

            public String getOrderTime() {
                return orderTime;
            }
        }
    }
}
