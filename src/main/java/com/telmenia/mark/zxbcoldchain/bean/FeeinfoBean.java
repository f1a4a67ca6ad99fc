/*
 * Lists services, each with an id, a name, a selected flag and its fee entries.
 * WetItemDeviceAdapter writes selected on a tap. WetFeeAdapter reads selected together with the
 * fee entries to reckon rent and deposit.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Services with their fees (feeType "1" monthly, other types once). */
public class FeeinfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * 1 means selected. WetItemDeviceAdapter writes 1 or 0, and WetFeeAdapter counts an option
         * only when the flag equals 1.
         */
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
            /**
             * Amount of one fee entry. WetFeeAdapter multiplies it by the month count when feeType
             * is "1" and otherwise takes it as the deposit.
             */
            private double feeScale;
            /**
             * The only field of a fee entry that has a setter.
             */
            private String feename;

            public String getFeeType() {
                return feeType;
            }

            public String getFeeTypeName() {
                return feeTypeName;
            }

            public double getFeeScale() {
                return feeScale;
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
