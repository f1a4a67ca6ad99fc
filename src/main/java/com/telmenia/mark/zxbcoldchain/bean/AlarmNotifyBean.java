/*
 * Models a paged alarm-notification response: a success flag, a page number and rows. Each row
 * names the task, cold store and device, with the alarm text and its time. There are no setters,
 * so the shown code can only read these values.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Page of alarm notifications. */
public class AlarmNotifyBean {
    /**
     * Reads false when left unset.
     */
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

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

        /**
         * Every field here is a string; alarmTime is kept as text, not parsed.
         */
        public static class RowsBean {
            private String taskName;
            private String coldName;
            private String deviceName;
            private String content;
            private String alarmTime;

            public String getTaskName() {
                return taskName;
            }

            public String getColdName() {
                return coldName;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getContent() {
                return content;
            }

            public String getAlarmTime() {
                return alarmTime;
            }
        }
    }
}
