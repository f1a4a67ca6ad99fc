/*
 * Shows a consultation-service order form prefilled from the row passed in as the "data" extra,
 * with a fee note and total loaded from the server. Two option pickers, fed by variety and
 * variety-detail lists from the server, set varietyId and varietyDetailId. The apply tap reads
 * both ids when it builds the order. Apply validates three text fields and wraps them in a
 * one-element JSON array before placing the order under the row's task id. A successful order
 * opens a payment popup. The screen closes when that popup is dismissed or when an EventData of
 * type 1 arrives.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.bean.VarietisBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultActivity extends BaseActivity {
	@BindView(R.id.return_iv)
	RelativeLayout returnIv;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.tv_basename)
	TextView tvBasename;
	@BindView(R.id.tv_coldname)
	TextView tvColdname;
	@BindView(R.id.tv_a_type)
	TextView tvAType;
	@BindView(R.id.tv_b_type)
	TextView tvBType;
	@BindView(R.id.et_volume)
	EditText etVolume;
	@BindView(R.id.et_amount)
	EditText etAmount;
	@BindView(R.id.rl_img)
	RecyclerView rlImg;
	@BindView(R.id.et_note)
	EditText etNote;
	@BindView(R.id.tv_note)
	TextView tvNote;
	@BindView(R.id.tv_total_amount)
	TextView tvTotalAmount;
	@BindView(R.id.cb_agree)
	CheckBox cbAgree;
	@BindView(R.id.service_agreement)
	TextView serviceAgreement;
	@BindView(R.id.btn_apply)
	TextView btnApply;
	@BindView(R.id.ll_base)
	LinearLayout llBase;
	@BindView(R.id.ll_cold)
	LinearLayout llCold;
	@BindView(R.id.ll_atype)
	LinearLayout llAtype;
	@BindView(R.id.ll_btype)
	LinearLayout llBtype;
	@BindView(R.id.btn_add_img)
	ImageView btnAddImg;
	@BindView(R.id.tv_fee_note)
	TextView tvFeeNote;
	/**
	 * Row from the intent; takeorder reads its task id when sending the order.
	 */
	Mainbean.DataBean.RowsBean bean;
	OptionsPickerView varoption1;
	OptionsPickerView varoption2;
	/**
	 * Stays null until the variety list response arrives; picker 1 indexes it by the selected
	 * position.
	 */
	List<VarietisBean.DataBean> mdata1;
	/**
	 * Detail choices for the current variety; cleared whenever a new variety is picked and
	 * refilled on each ll_btype tap.
	 */
	List<VarietisBean.DataBean> mdata2=new ArrayList<>();
	/**
	 * Start from the row and are replaced by picker choices; both go into the order JSON
	 * unchanged.
	 */
	String varietyId;
	String varietyDetailId;
	String volume;
	String capacity;
	String note;
	/**
	 * Sum of the fee scales whose fee type is "1", added up by getinfo from 0.
	 */
	double price=0;
	double yajin=0;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_consult;
	}

	@Override
	protected void initViewsAndEvents() {
		titleTv.setText("咨询服务");
		bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
		if (bean != null) {
			tvBasename.setText(bean.getDeptName());
			tvColdname.setText(bean.getColdName());
			tvAType.setText(bean.getVarietyName());
			varietyId = bean.getVarietyId();
			varietyDetailId = bean.getVarietyDetailId();
			tvBType.setText(bean.getVarietyDetailName());
			// Quantity turned into text by concatenation, so 3 becomes "3" in the amount field.
			capacity = bean.getQuantity() + "";
			etAmount.setText(capacity);
		}
		getinfo();
		varoption1 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 is the position chosen in the list given to setPicker, so it indexes
				// mdata1 directly.
				varietyId = mdata1.get(options1).getId();
				tvAType.setText(mdata1.get(options1).getName());
				// Changing the variety clears the old detail choice and id, so a detail from the
				// previous variety is not sent with the new one.
				mdata2.clear();
				tvBType.setText("");
				varietyDetailId = "";
			}
		}).build();
		varoption2 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Guards the case where the list was cleared by picker 1 and not yet refetched.
				if (mdata2 != null && mdata2.size() > 0) {
					varietyDetailId = mdata2.get(options1).getId();
					tvBType.setText(mdata2.get(options1).getName());
				}
			}
		}).build();
		// Failures are ignored, so picker 1 stays without data.
		apiUtil.get_varity_list(new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				mdata1 = gson.fromJson(response, VarietisBean.class).getData();
				varoption1.setPicker(mdata1);
			}
		});
		// Apply takes taps only while the agreement box is ticked.
		btnApply.setClickable(cbAgree.isChecked());
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				btnApply.setClickable(isChecked);
			}
		});
	}

	/**
	 * Loads the detail list for the given variety into picker 2 without showing it.
	 */
	private void getvaritylist(String varietyId) {
		apiUtil.get_varity_detail_list(varietyId, new CallBackUtil.CallBackString() {
					@Override
					public void onFailure(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						mdata2 = gson.fromJson(response, VarietisBean.class).getData();
						varoption2.setPicker(mdata2);
					}
				}
		);
	}

	private void getinfo() {
		// Passes the fixed argument "4" to the service-detail request.
		apiUtil.get_service_detail("4", new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				// On an expired token, refreshes it and repeats the whole request.
				if (e instanceof TokenException) {
					updateToken(new TokenUpdater() {
						@Override
						public void updated() {
							getinfo();
						}
					});
				}
			}

			@Override
			public void onResponse(String response) {
				Log.d("resp", response);
				// checktoken may refresh and call getinfo again, but parsing below still runs in
				// this call.
				checktoken(response, new TokenUpdater() {
					@Override
					public void updated() {
						getinfo();
					}
				});
				FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
				// For each data entry, appends "name:" when the name is present, then one fee text
				// per fee entry, then a line break. An entry named A with fees 10 and 5 gives one
				// line listing both fees.
				String info = "";
				if (feeinfoBean.getData() != null) {
					for (int i = 0; i < feeinfoBean.getData().size(); i++) {
						if (CommonUtils.checkNull(feeinfoBean.getData().get(i).getName())) {
							info += feeinfoBean.getData().get(i).getName() + ":";
						}
						for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {
							// Only fee type "1" adds to the total. Other types still appear in the
							// note text.
							if (feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeType().equals("1")) {
								price += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
							}
							info += "服务费：" + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale() + "元/次;";
						}
						info += "\n";
					}
					tvFeeNote.setText(info);
					// Price is counted once and the deposit is shown as a fixed 0. For a price of
					// 10, the total passed to CommonUtils.getPrice is 10.
					double total = price * 1.0;
					tvTotalAmount.setText("服务费：共" + price + "元/次 * 1次 + 押金：共0.0元 \n 合计：" + CommonUtils.getPrice(total) + "元");
				}
			}
		});
	}

	@OnClick({R.id.return_iv, R.id.ll_atype, R.id.ll_btype, R.id.btn_add_img, R.id.service_agreement, R.id.btn_apply})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.return_iv:
				finish();
				break;
			case R.id.ll_atype:
				// Shows picker 1, which is empty until the variety list has loaded.
				varoption1.show();
				break;
			case R.id.ll_btype:
				// Fetches details for the current varietyId on every tap, then shows picker 2 with
				// the fresh list.
				apiUtil.get_varity_detail_list(varietyId, new CallBackUtil.CallBackString() {
					@Override
					public void onFailure(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						mdata2 = gson.fromJson(response, VarietisBean.class).getData();
						varoption2.setPicker(mdata2);
						varoption2.show();
					}
				});
				break;
			case R.id.btn_add_img:

				break;
			case R.id.service_agreement:
				// Opens RuleActivity with the arguments "" and 2.
				CommonUtils.startActivity(context, RuleActivity.class, "", 2);
				break;
			case R.id.btn_apply:
				// Checks run in order: volume, then quantity, then note. The first empty one shows
				// a toast and returns before any request is sent. CommonUtils.checkNull is used as
				// true when a value is present.
				volume = etVolume.getText().toString();
				if (!CommonUtils.checkNull(volume)) {
					Toast.makeText(context, "请填写有效容积", Toast.LENGTH_SHORT).show();
					return;
				}
				capacity = etAmount.getText().toString();
				if (!CommonUtils.checkNull(capacity)) {
					Toast.makeText(context, "请填写有效数量", Toast.LENGTH_SHORT).show();
					return;
				}
				note = etNote.getText().toString();
				if (!CommonUtils.checkNull(note)) {
					Toast.makeText(context, "请填写咨询内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// One object with the five fields, sent as a JSON array string.
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("varietyId", varietyId);
				jsonObject.put("varietyDetailId", varietyDetailId);
				jsonObject.put("capacity", capacity);
				jsonObject.put("volume", volume);
				jsonObject.put("explain", note);
				jsonArray.add(jsonObject);
				takeorder(jsonArray.toJSONString());
				break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogEvent(EventData event) {
		// Type 1 is handled as payment completed and closes the screen; other types are ignored.
		if (event.getType() == 1) {
			Toast.makeText(context, "已完成支付", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void takeorder(final String service) {
		apiUtil.add_order_consume(bean.getTaskId(), service, new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				try {
					// On a token refresh, retries with the same service string, which is why the
					// parameter is final.
					checktoken(response, new TokenUpdater() {
						@Override
						public void updated() {
							takeorder(service);
						}
					});
					OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
					// Only a parsed, successful result opens the payment popup. Dismissing that
					// popup shows a toast and closes the screen.
					if (orderResultBean != null && orderResultBean.isSuccess()) {
						PopWindowManager.getInstance(context).showPay(ConsultActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
							@Override
							public void dimiss() {
								Toast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					} else {
						// Adds the server's info text when the result parsed, otherwise nothing.
						Toast.makeText(context, "下单失败：" + (orderResultBean != null ? orderResultBean.getInfo() : ""), Toast.LENGTH_SHORT).show();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
