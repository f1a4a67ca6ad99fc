/*
 * Sets up a Baidu map with its zoom controls hidden, and switches points of interest on or off by
 * zoom level. initializeAdvance takes the map from the bound MapView and hides points of interest
 * at first. It then registers a status listener. Only its onMapStatusChange does any work: it
 * compares the new zoom with the last one kept in czoom.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.telmenia.mark.zxbcoldchain.R;

public class ManageMainFragment extends BaseFragment {
   @BindView(R.id.et_base_name)
    EditText etBaseName;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.bmapView)
    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Last zoom level seen; it starts at 0, so the first status change with a nonzero zoom counts
     * as a change.
     */
    float czoom = 0.0f;
    @Override
    protected int[] getLayoutResource() {
        return new int[]{R.layout.fragment_manage_main};
    }

    @Override
    protected void initializeAdvance() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.showMapPoi(false);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                    float zoom = mapStatus.zoom;
                // Points of interest are only shown when zoomed in past 14.5
                if ( Math.abs(czoom-zoom)>0.000001) {
                    if (zoom > 14.5f) {
                        mBaiduMap.showMapPoi(true);
                    }else
                        mBaiduMap.showMapPoi(false);
                    czoom = zoom;
                    Log.d("zoom", "缩放起了变化，现在缩放等级为" + zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });
    }


}
