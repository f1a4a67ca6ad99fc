/*
 * Shows a device-renewal screen whose title is set in initViewsAndEvents. Its click handler is
 * registered for the back button, both time rows, the agreement link and the apply button, but the
 * switch reacts to return_iv alone and closes the screen.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;

public class ReletActivity extends BaseActivity {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_type)
    RecyclerView rlType;
    @BindView(R.id.rl_fee)
    RecyclerView rlFee;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.btn_apply)
    TextView btnApply;

    /**
     * BaseActivity inflates this layout, and the bound fields below must exist in it.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_relet;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("设备续租");
    }

    @OnClick({R.id.return_iv, R.id.ll_start_time, R.id.ll_end_time, R.id.service_agreement, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes the activity without passing a result.
            case R.id.return_iv:
                finish();
                break;
        }
    }
}
