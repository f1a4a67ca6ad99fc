/*
 * Deserialized answer for a list of paid services: a success flag, then data.rows, with one row
 * per paid order holding its id, order number, service item and its name, amount and order time.
 * The rows mirror OrderBean's rows, but they carry serviceItem where those carry the task and
 * status names.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of the paid services of a storage task. */
public class PayedServiceBean {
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
         * Serializable, so one row can be handed whole to another screen through an Intent or
         * Bundle extra.
         */
        public static class RowsBean implements Serializable {
            private String orderId;
            private String orderNumber;
            private String serviceItem;
            private String serviceItemName;
            private double orderAmount;
            private String orderTime;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public String getServiceItem() {
                return serviceItem;
            }

            public String getServiceItemName() {
                return serviceItemName;
            }

            public double getOrderAmount() {
                return orderAmount;
            }

            public String getOrderTime() {
                return orderTime;
            }
        }
    }
}
