/*
 * Models one page of cold stores, each with an id, name, area, volume, status string and remark.
 * The page number and rows sit under data, which stays null if nothing fills it.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Page of an operator's cold stores. */
public class ColdBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String coldName;
            /**
             * Area and volume are numeric and read 0.0 when unset.
             */
            private double area;
            private double volume;
            /**
             * Status is a string code rather than a number.
             */
            private String status;
            private String remark;

            public String getId() {
                return id;
            }

            public String getColdName() {
                return coldName;
            }

            public double getArea() {
                return area;
            }

            public double getVolume() {
                return volume;
            }

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
