/*
 * Models one page of storage tasks. Each row holds task id and name, department, cold store,
 * variety and variety detail ids and names, quantity, start and end times, and an isControl value.
 * Rows are Serializable, so one task can be passed on as a Serializable extra. Unlike several
 * other paged beans, this one keeps no page number.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of the customer's storage tasks. */
public class Mainbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private String taskId;
            private String taskName;
            private String deptName;
            private String coldName;
            /**
             * Variety and variety detail each come as an id and name pair.
             */
            private String varietyId;
            private String varietyName;
            private String varietyDetailId;
            private String varietyDetailName;
            /**
             * Quantity is a double that reads 0.0 when unset.
             */
            private double quantity;
            private String startTime;
            private String endTime;
            /**
             * isControl is a string, not a boolean, so tests on it need equals against its text.
             */
            private String isControl;

            public String getTaskId() {
                return taskId;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getColdName() {
                return coldName;
            }

            public String getVarietyId() {
                return varietyId;
            }

            public String getVarietyName() {
                return varietyName;
            }

            public String getVarietyDetailId() {
                return varietyDetailId;
            }

            public String getVarietyDetailName() {
                return varietyDetailName;
            }

            public double getQuantity() {
                return quantity;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getIsControl() {
                return isControl;
            }
        }
    }
}
