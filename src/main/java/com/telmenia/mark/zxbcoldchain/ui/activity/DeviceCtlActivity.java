/*
 * Lists the control rows of one device for the task id in the "data" extra and sends it an
 * operation command. initdata loads the list and stores the device's mac, index, status and
 * refresh time. The btn_opt tap passes the stored mac, index and status to ctl_device_open. The
 * adapter calls loading and dismiss through RefreshLoading. loading shows a popup and schedules r,
 * which hides the popup and reloads after 5000 ms. onDestroy removes a pending r.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.CtlDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.BaseCtlBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeviceCtlActivity extends BaseActivity implements CtlDeviceAdapter.RefreshLoading{
	@BindView(R.id.return_iv)
	RelativeLayout returnIv;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.timer)
	LinearLayout timer;
	@BindView(R.id.rl_storage)
	RecyclerView rlStorage;

	String taskId;
	CtlDeviceAdapter ctlDeviceAdapter;
	List<BaseCtlBean.DataBean.ListBean> mdata = new ArrayList<>();
	String refreshtime;
	String status;//操作类型
	String index;//设备下标
	String mac;//设备mac
	PopWindowManager popWindowManager;
Mainbean.DataBean.RowsBean bean;
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_device_ctl;
	}

	@Override
	protected void initViewsAndEvents() {
		titleTv.setText("设备控制");
		bean= (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
		// Needs the "data" extra, since its task id is read at once.
		taskId=bean.getTaskId();
		ctlDeviceAdapter = new CtlDeviceAdapter(mdata);
		ctlDeviceAdapter.setRefreshLoading(this);
		CommonUtils.setRecycleVertical(rlStorage, context);
		rlStorage.setAdapter(ctlDeviceAdapter);
		popWindowManager = PopWindowManager.getInstance(context);
		// The loading popup is set up here, before loading() can show it.
		popWindowManager.initPopupWindow(context, R.layout.pop_loading);
		initdata();
	}

	private void initdata() {
		apiUtil.get_cold_ctl_list(taskId, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				// On an expired token, refreshes it and reloads the list.
				if (e instanceof TokenException) {
					updateToken(new TokenUpdater() {
						@Override
						public void updated() {
							initdata();
						}
					});
				}
			}

			@Override
			public void onResponse(String response) {
				try {
					checktoken(response, new TokenUpdater() {
						@Override
						public void updated() {
							initdata();
						}
					});
					BaseCtlBean baseCtlBean = gson.fromJson(response, BaseCtlBean.class);
					if (baseCtlBean != null && baseCtlBean.isSuccess()) {
						// A non-empty list replaces the rows and the mac, index and status used by
						// btn_opt. An empty list clears them and shows the empty view.
						if (baseCtlBean.getData() != null && baseCtlBean.getData().getList() != null && baseCtlBean.getData().getList().size() > 0) {
							ctlDeviceAdapter.setNewData(baseCtlBean.getData().getList());
							mac = baseCtlBean.getData().getDeviceMac();
							refreshtime = baseCtlBean.getData().getRefreshTime();
							index = baseCtlBean.getData().getDeviceIndex();
							status = baseCtlBean.getData().getDeviceStatus();
							// The refresh time is shown only when it is present; otherwise its bar
							// is hidden.
							if (CommonUtils.checkNull(refreshtime)) {
								timer.setVisibility(View.VISIBLE);
								tvTime.setText(refreshtime);
							} else {
								timer.setVisibility(View.GONE);
							}
						} else {
							ctlDeviceAdapter.setNewData(null);
							mac = index = status = null;
							if (rlStorage != null) {
								ctlDeviceAdapter.setEmptyView(R.layout.empty_view, rlStorage);
							}
						}
					} else {
						// A failed result leaves the current rows in place.
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs r on the main thread. It is nulled in onDestroy after r is removed, so no reload is
	 * pending after the screen is gone.
	 */
	Handler mHandler=new Handler();
	@Override
	protected void onDestroy() {
		if(mHandler!=null) {
			mHandler.removeCallbacks(r);
			mHandler=null;
		}
		super.onDestroy();
	}
	// hides the loading popup and reloads the list once the wait is over
	Runnable  r=new Runnable() {
		public void run() {
			if(popWindowManager.isPopupExist()){
				popWindowManager.hide();
			}
			initdata();
		}
	};
	@Override
	public void loading() {
		popWindowManager.showPopWindow(this);
		// A tap at time t reloads at t plus 5 s unless dismiss removes r first.
		mHandler.postDelayed(r,5000);
	}
	@Override
	public void dismiss() {
		if(popWindowManager.isPopupExist()){
			if(mHandler!=null) {
				mHandler.removeCallbacks(r);
			}
			popWindowManager.hide();
		}
	}

	@OnClick({R.id.return_iv, R.id.btn_opt})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.return_iv:
				finish();
				break;
			case R.id.btn_opt:
				loading();
				// On success the popup stays up until r hides it and reloads. A failure or an
				// unsuccessful result dismisses the popup at once.
				apiUtil.ctl_device_open(mac, index, status, new CallBackUtil.CallBackString() {
					@Override
					public void onFailure(Call call, Exception e) {
						dismiss();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getBoolean("success")) {
								Toast.makeText(context, "同步命令已发送,请稍候", Toast.LENGTH_LONG).show();
							} else {
								dismiss();
								Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Runs as soon as the command is queued, without waiting for its response; r
				// reloads again later.
				initdata();
				break;
		}
	}
}
