package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Devices of a task that a control service can use; shown in pickers by name. */
public class CtlBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deviceId;
        private String deviceName;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        @Override
        public String toString() {
            return deviceName;
        }
    }
}
