/*
 * Plain stand-in for the Baidu map SDK's BaiduMap (a native map renderer, not rebuilt): keeps the
 * point-of-interest switch; setMapStatus tells the status listener, as a user's zoom would.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private boolean mapPoi = true;
    private OnMapStatusChangeListener listener;

    public void showMapPoi(boolean show) {
        mapPoi = show;
    }

    public boolean isShowMapPoi() {
        return mapPoi;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatus status) {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }
}
