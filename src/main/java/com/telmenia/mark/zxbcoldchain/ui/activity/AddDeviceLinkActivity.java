/*
 * Screen for adding linked devices. It fills a RecyclerView with five blank CommonBean items
 * through AddLinkDeviceAdapter and closes when the return button is tapped.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.AddLinkDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceLinkActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    AddLinkDeviceAdapter addLinkDeviceAdapter;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;

    /**
     * Same list instance given to the adapter, so changes to it show in the RecyclerView only
     * after the adapter is notified.
     */
    List<CommonBean> mdata = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_link_device;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("添加关联设备");
        initdata();

    }

    private void initdata(){
        // Five placeholder items; no device data is requested here.
        for (int i = 0; i < 5; i ++){
            mdata.add(new CommonBean());
        }
        addLinkDeviceAdapter = new AddLinkDeviceAdapter(mdata);
        // The list is set up through CommonUtils before the adapter is attached.
        CommonUtils.setRecycleVertical(rlStorage,context);

        rlStorage.setAdapter(addLinkDeviceAdapter);
    }


    @OnClick(R.id.return_iv)
    public void onViewClicked() {
        finish();
    }


}
