/*
 * Carries one order's department, cold store, task and device names, plus a numeric range given by
 * maxValue and minValue.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** A paid pre-cooling control order. */
public class CtlColdDetailBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deptName;
        private String coldName;
        private String taskName;
        private String deviceName;
        /**
         * Both bounds are doubles that read 0.0 when unset, so a missing range looks like 0 to 0.
         */
        private double maxValue;
        private double minValue;

        public String getDeptName() {
            return deptName;
        }

        public String getColdName() {
            return coldName;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public double getMaxValue() {
            return maxValue;
        }

        public double getMinValue() {
            return minValue;
        }
    }
}
