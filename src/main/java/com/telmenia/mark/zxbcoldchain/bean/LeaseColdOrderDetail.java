/*
 * Nests variety, variety detail and test time under data.forzenInfo; each level stays null until
 * filled.
 */
package com.telmenia.mark.zxbcoldchain.bean;

/** A cold measurement order to bind a device to. */
public class LeaseColdOrderDetail {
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
        private ForzenInfoBean forzenInfo;

        public ForzenInfoBean getForzenInfo() {
            return forzenInfo;
        }

        public static class ForzenInfoBean {
            private String varietyName;
            private String varietyDetailName;
            private String testTime;

            public String getVarietyName() {
                return varietyName;
            }

            public String getVarietyDetailName() {
                return varietyDetailName;
            }

            public String getTestTime() {
                return testTime;
            }
        }
    }
}
