/*
 * Screen on the activity_bind_widget layout that binds its title, name, position, device and
 * action views but leaves them as the layout defines them. Of its four click targets only the
 * return button acts, and it finishes the activity.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;

public class BindWidgetActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_widget;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * ButterKnife registers this handler for all four ids during BaseActivity.onCreate.
     */
    @OnClick({R.id.return_iv, R.id.ll_position, R.id.ll_device, R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_position:
                break;
            case R.id.ll_device:
                break;
            case R.id.btn_opt:
                break;
        }
    }
}
