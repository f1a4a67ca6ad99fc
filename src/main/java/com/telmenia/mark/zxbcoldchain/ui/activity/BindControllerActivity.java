/*
 * Shows the activity_bind_device layout with a vertical list that BindDeviceAdapter fills with
 * five default-constructed CommonBean rows. Only the return button has an effect: it finishes the
 * activity. Taps on the device row and the action button are received but do nothing, and the
 * title is left as the layout defines it.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.BindDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.CommonBean;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BindControllerActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.rl_lu)
    RecyclerView rlStorage;
    BindDeviceAdapter bindDeviceAdapter;
    /**
     * Backing list handed to the adapter; it is filled once, in initdata.
     */
    List<CommonBean> mdata=new ArrayList<>();
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initViewsAndEvents() {
        initdata();
    }

    private void initdata() {
        // Adds five CommonBean objects built with the no-argument constructor.
        for (int i = 0; i <5 ; i++) {
            mdata.add(new CommonBean());
        }
        bindDeviceAdapter=new BindDeviceAdapter(mdata);
        // The vertical layout manager is set before the adapter is attached.
        CommonUtils.setRecycleVertical(rlStorage,context);
        rlStorage.setAdapter(bindDeviceAdapter);
    }

    @OnClick({R.id.return_iv, R.id.btn_opt, R.id.ll_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_device:
                break;
            case R.id.btn_opt:
                break;
        }
    }
}
