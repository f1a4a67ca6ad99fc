package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Services with their fees (feeType "1" monthly, other types once). */
public class FeeinfoBean {
    private boolean success;
    private int errCode;
    private String info;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private int selected;
        private List<FeeInfoBean> feeInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public List<FeeInfoBean> getFeeInfo() {
            return feeInfo;
        }

        public void setFeeInfo(List<FeeInfoBean> feeInfo) {
            this.feeInfo = feeInfo;
        }

        public static class FeeInfoBean {
            private String feeType;
            private String feeTypeName;
            private double feeScale;
            private String feename;

            public String getFeeType() {
                return feeType;
            }

            public void setFeeType(String feeType) {
                this.feeType = feeType;
            }

            public String getFeeTypeName() {
                return feeTypeName;
            }

            public void setFeeTypeName(String feeTypeName) {
                this.feeTypeName = feeTypeName;
            }

            public double getFeeScale() {
                return feeScale;
            }

            public void setFeeScale(double feeScale) {
                this.feeScale = feeScale;
            }

            public String getFeename() {
                return feename;
            }

            public void setFeename(String feename) {
                this.feename = feename;
            }
        }
    }
}
