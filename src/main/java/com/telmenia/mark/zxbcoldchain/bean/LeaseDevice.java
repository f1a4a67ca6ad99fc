/*
 * Models one page of leased devices, each with device id, name, MAC, department, cold store, task,
 * and start and end times, all strings. Only the rows are Serializable, so one device can be
 * handed over as a Serializable extra, while the page wrapper cannot.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;
import java.util.List;

/** Page of leased devices. */
public class LeaseDevice {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when left unset.
         */
        private int page;
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean implements Serializable {
            private String deviceId;
            private String deviceName;
            private String deviceMac;
            private String deptName;
            private String coldName;
            private String taskName;
            /**
             * Start and end times stay as text, so no date checks happen in this class.
             */
            private String startTime;
            private String endTime;

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceMac() {
                return deviceMac;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getColdName() {
                return coldName;
            }

            public String getTaskName() {
                return taskName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
