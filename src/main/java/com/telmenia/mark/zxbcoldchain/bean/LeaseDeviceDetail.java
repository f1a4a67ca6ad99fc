package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** A device lease order with one entry per device to bind. */
public class LeaseDeviceDetail {
    private boolean success;
    private int errCode;
    private String info;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private OrderInfoBean orderInfo;
        private List<DeviceParamBean> deviceParam;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public List<DeviceParamBean> getDeviceParam() {
            return deviceParam;
        }

        public void setDeviceParam(List<DeviceParamBean> deviceParam) {
            this.deviceParam = deviceParam;
        }

        public static class OrderInfoBean {
            private String deptName;

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }
        }

        public static class DeviceParamBean {
            private String tmpId;
            private String name;
            private String deviceId;
            private String mac;

            public String getTmpId() {
                return tmpId;
            }

            public void setTmpId(String tmpId) {
                this.tmpId = tmpId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDeviceId() {
                return deviceId;
            }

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
