package com.telmenia.mark.zxbcoldchain.bean;

/** A cold measurement order to bind a device to. */
public class LeaseColdOrderDetail {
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
        private ForzenInfoBean forzenInfo;

        public ForzenInfoBean getForzenInfo() {
            return forzenInfo;
        }

        public void setForzenInfo(ForzenInfoBean forzenInfo) {
            this.forzenInfo = forzenInfo;
        }

        public static class ForzenInfoBean {
            private String varietyName;
            private String varietyDetailName;
            private String testTime;

            public String getVarietyName() {
                return varietyName;
            }

            public void setVarietyName(String varietyName) {
                this.varietyName = varietyName;
            }

            public String getVarietyDetailName() {
                return varietyDetailName;
            }

            public void setVarietyDetailName(String varietyDetailName) {
                this.varietyDetailName = varietyDetailName;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }
        }
    }
}
