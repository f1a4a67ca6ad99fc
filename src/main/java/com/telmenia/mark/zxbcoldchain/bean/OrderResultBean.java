/*
 * Deserialized answer with a success flag, a server message in info, and in data an order id and
 * its amount. There are no setters, so every value comes from the JSON.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** A new unpaid order. */
public class OrderResultBean {
    private boolean success;
    private String info;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private double orderAmount;

        public String getOrderId() {
            return orderId;
        }

        public double getOrderAmount() {
            return orderAmount;
        }
    }
}
