/*
 * Models a device lease order: the ordering department, then one DeviceParamBean per device slot.
 * Only deviceId and mac can be written. A slot therefore keeps its tmpId and name while the device
 * bound to it is set or replaced.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** A device lease order with one entry per device to bind. */
public class LeaseDeviceDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderInfoBean orderInfo;
        private List<DeviceParamBean> deviceParam;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<DeviceParamBean> getDeviceParam() {
            return deviceParam;
        }

        public static class OrderInfoBean {
            private String deptName;

            public String getDeptName() {
                return deptName;
            }
        }

        public static class DeviceParamBean {
            /**
             * Identifies the slot; it has no setter, so it keeps the value it was filled with.
             */
            private String tmpId;
            private String name;
            private String deviceId;
            private String mac;

            public String getTmpId() {
                return tmpId;
            }

            public String getName() {
                return name;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Setting deviceId leaves mac untouched; the two setters are independent.
             */
            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }
        }
    }
}
