/*
 * Control-request detail screen bound to activity_clt_detail; initViewsAndEvents fills none of the
 * bound views, and only the return control acts, finishing the activity.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;

public class CtlDetailActivity extends BaseActivity {
	@BindView(R.id.return_iv)
	RelativeLayout returnIv;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.tv_basename)
	TextView tvBasename;
	@BindView(R.id.tv_coldname)
	TextView tvColdname;
	@BindView(R.id.tv_taskname)
	TextView tvTaskname;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_ctlhint)
	TextView tvCtlhint;
	@BindView(R.id.ll_footer)
	LinearLayout llFooter;
	@BindView(R.id.btn_agree)
	TextView btnAgree;
	@BindView(R.id.btn_refuse)
	TextView btnRefuse;
	@BindView(R.id.tv_handlehint)
	TextView tvHandlehint;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_clt_detail;
	}

	@Override
	protected void initViewsAndEvents() {

	}

	@OnClick({R.id.return_iv, R.id.btn_agree, R.id.btn_refuse})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.return_iv:
				finish();
				break;
			// Agree and refuse taps are routed here and return without any action.
			case R.id.btn_agree:
				break;
			case R.id.btn_refuse:
				break;
		}
	}
}
