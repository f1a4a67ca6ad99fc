/*
 * Describes a task's controller at two levels. First come the controller's own MAC, index, status
 * and refresh time. Then there is one ListBean per switch, with its name and the same three
 * fields. Status values stay strings rather than numbers.
 */
package com.telmenia.mark.zxbcoldchain.bean;

import java.util.List;

/** Switches of a storage task's controller. */
public class BaseCtlBean {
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
         * Controller-level values; each ListBean carries its own mac and index for its switch.
         */
        private String deviceMac;
        private String deviceIndex;
        private String deviceStatus;
        private String refreshTime;
        private List<ListBean> list;

        public String getDeviceMac() {
            return deviceMac;
        }

        public String getDeviceIndex() {
            return deviceIndex;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A single switch entry, whose deviceStatus is held apart from the controller's.
         */
        public static class ListBean {
            private String name;
            private String deviceMac;
            private String deviceIndex;
            private String deviceStatus;

            public String getName() {
                return name;
            }

            public String getDeviceMac() {
                return deviceMac;
            }

            public String getDeviceIndex() {
                return deviceIndex;
            }

            public String getDeviceStatus() {
                return deviceStatus;
            }
        }
    }
}
