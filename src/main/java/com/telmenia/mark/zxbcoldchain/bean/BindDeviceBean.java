/*
 * Models one page of devices linked to a task, each with name, MAC, type and bind time as strings.
 * The outer class extends the lifecycle ViewModel but holds only the data field.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import android.arch.lifecycle.ViewModel;
import java.util.List;

/** Page of the devices linked to a storage task. */
public class BindDeviceBean extends ViewModel {
    /**
     * Null until filled; the page number and rows live inside it.
     */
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

        public static class RowsBean {
            private String deviceName;
            private String deviceMac;
            private String deviceType;
            private String bindTime;

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceMac() {
                return deviceMac;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getBindTime() {
                return bindTime;
            }
        }
    }
}
