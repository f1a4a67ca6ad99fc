/*
 * Drives a screen for requesting a temperature-control service on a device, either to place a new
 * order or to show an existing paid one read-only. The screen chooses its mode from the intent:
 * with a "data" row it loads the task's device list into a picker, and without one it fetches the
 * paid order named by the "str" extra. Both modes fetch the fee schedule, which sets the shared
 * price and deposit totals. Apply checks the bounds and device, builds a one-element JSON service
 * list and submits the order. On success a payment popup opens, and the screen closes on a payment
 * event or when the popup is dismissed.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.CtlBean;
import com.telmenia.mark.zxbcoldchain.bean.CtlColdDetailBean;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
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

public class ColdCtlActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_taskname)
    TextView tvTaskname;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_b_type)
    TextView tvBType;
    @BindView(R.id.ll_btype)
    LinearLayout llBtype;
    @BindView(R.id.tv_time)
    EditText tvTime;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.ll_cold)
    LinearLayout llCold;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.et_max_val)
    EditText etMaxVal;
    @BindView(R.id.et_min_val)
    EditText etMinVal;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.ll_footer)
    LinearLayout llFooter;
    /**
     * Multiplier for the rent in the total; nothing in this screen changes it from 1.
     */
    int month = 1;//租金缴纳月数
    /**
     * Task row from the intent; null selects the read-only detail mode, and initdevicelist and
     * takeorder dereference it.
     */
    Mainbean.DataBean.RowsBean bean;
    /**
     * JSON array text built on apply and sent by takeorder.
     */
    String service = "";
    /**
     * Devices from the last list response; picker index options1 points into this list, so the two
     * must stay in step.
     */
    List<CtlBean.DataBean> mdata = new ArrayList<>();
    /**
     * Built only in initdevicelist, so it stays null in detail mode, where editflag stops it from
     * being shown.
     */
    OptionsPickerView pvOptions;
    /**
     * Set only by a picker choice; apply refuses to submit until it has a value.
     */
    String deviceId;
    /**
     * Running total of fee type "1" entries from getinfo; it is added to and never reset in this
     * class.
     */
    double price = 0;
    /**
     * Running total of every other fee type entry from getinfo.
     */
    double yajin = 0;
    double maxval, minval;
    /**
     * Paid order id from the "str" extra, used only by getdetail.
     */
    String orderId = "";
    /**
     * False in detail mode, which turns off the device picker click.
     */
    boolean editflag = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cold_ctl;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("预冷控制");
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        orderId = this.getIntent().getStringExtra("str");
        // A row from the intent means a new order: fill the header from it and load the selectable
        // devices.
        if (bean != null) {
            tvBasename.setText(bean.getDeptName());
            tvColdname.setText(bean.getColdName());
            tvTaskname.setText(bean.getTaskName());
            initdevicelist();
        } else {
            // Detail mode: lock the inputs, hide the footer and fill the fields from the server
            // instead.
            editflag = false;
            etMaxVal.setEnabled(false);
            etMinVal.setEnabled(false);
            tvTime.setEnabled(false);
            llFooter.setVisibility(View.GONE);
            getdetail();
        }
        // The fee schedule is fetched in both modes.
        getinfo();
        // Apply is clickable only while the agreement box is ticked, both at start and on every
        // later change.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnApply.setClickable(b);
            }
        });
    }

    /**
     * Loads the paid order in detail mode and copies names, device and bounds into the locked
     * fields. A failed request does nothing, and a null, failed or data-less result leaves the
     * fields blank.
     */
    private void getdetail() {
        apiUtil.get_payed_detail(2, orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The retry callback calls this method again; parsing below goes on with the
                    // current response either way.
                    checktoken(response, new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            getdetail();
                        }
                    });
                    CtlColdDetailBean ccdetail = gson.fromJson(response, CtlColdDetailBean.class);
                    if (ccdetail != null) {
                        if (ccdetail.isSuccess()) {
                            if (ccdetail.getData() != null) {
                                tvBasename.setText(ccdetail.getData().getDeptName());
                                tvColdname.setText(ccdetail.getData().getColdName());
                                tvTaskname.setText(ccdetail.getData().getTaskName());
                                tvBType.setText(ccdetail.getData().getDeviceName());
                                // The empty-string prefix turns the numeric bounds into text for
                                // the EditTexts.
                                etMaxVal.setText("" + ccdetail.getData().getMaxValue());
                                etMinVal.setText("" + ccdetail.getData().getMinValue());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds the device picker first so the list response can feed it, then requests the task's
     * devices.
     */
    private void initdevicelist() {
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (mdata.size() > 0) {
                    deviceId = mdata.get(options1).getDeviceId();
                    tvBType.setText(mdata.get(options1).getDeviceName());
                }
            }
        }).setDecorView(rootView)
                .setTitleText("请选择设备")
                .build();
        apiUtil.get_twet_device_list(2, bean.getTaskId(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    CtlBean ctlBean = gson.fromJson(response, CtlBean.class);
                    // A response with null data keeps the previous list and picker items.
                    if (ctlBean.getData() != null) {
                        mdata = ctlBean.getData();
                        pvOptions.setPicker(mdata);//一级选择器
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the fee schedule and builds the text and total. A token failure on the request, or
     * one found in the response, triggers a token update that reruns this method.
     */
    private void getinfo() {
        apiUtil.get_service_detail("2", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException)
                    updateToken(new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            getinfo();
                        }
                    });
            }

            @Override
            public void onResponse(String response) {
                Log.d("resp", response);
                checktoken(response, new BaseActivity.TokenUpdater() {
                    @Override
                    public void updated() {
                        getinfo();
                    }
                });
                try {
                    FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
                    String str = "";
                    // With no data, both the fee text and the total stay unchanged.
                    if (feeinfoBean.getData() == null)
                        return;
                    // Each group adds a line: an optional name followed by "type amount" entries,
                    // each ending with a semicolon. Each amount also goes into the rent or the
                    // deposit total, chosen by whether its fee type is "1".
                    for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                        if (CommonUtils.checkNull(feeinfoBean.getData().get(i).getName()))
                            str = str + feeinfoBean.getData().get(i).getName() + ":";
                        for (int k = 0; k < feeinfoBean.getData().get(i).getFeeInfo().size(); k++) {
                            if (feeinfoBean.getData().get(i).getFeeInfo().get(k).getFeeType().equals("1")) {
                                //租金费用
                                price = price + feeinfoBean.getData().get(i).getFeeInfo().get(k).getFeeScale();
                            } else {
                                //押金费用
                                yajin = yajin + feeinfoBean.getData().get(i).getFeeInfo().get(k).getFeeScale();
                            }
                            str = str + feeinfoBean.getData().get(i).getFeeInfo().get(k).getFeeTypeName() + feeinfoBean.getData().get(i).getFeeInfo().get(k).getFeeScale() + "元/次;";
                        }
                        str += "\n";
                    }
                    tvFeeInfo.setText(str);
                    // Example: rent 50, deposit 200, month 1 gives 50 * 1 + 200 = 250, formatted
                    // by CommonUtils.getPrice.
                    double totalprice = price * month + yajin;
                    tvTotalAmount.setText("租金：共" + price + "元/次 * " + month + "次 + 押金：共" + yajin + "元\n 合计："
                            + CommonUtils.getPrice(totalprice) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles back, apply, device picker and the agreement link.
     */
    @OnClick({R.id.return_iv, R.id.btn_apply, R.id.ll_btype, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_apply:
                // The branch taken when CommonUtils.checkNull returns false shows the "fill in
                // upper bound" prompt, and text that does not parse shows the same prompt.
                if (CommonUtils.checkNull(etMaxVal.getText().toString())) {
                    try {
                        maxval = Double.parseDouble(etMaxVal.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "请填写控制温度上限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (CommonUtils.checkNull(etMinVal.getText().toString())) {
                        try {
                            minval = Double.parseDouble(etMinVal.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "请填写控制温度下限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Checked only after both bounds parse, so an empty bound is reported
                        // before a missing device.
                        if (!CommonUtils.checkNull(deviceId)) {
                            Toast.makeText(context, "请选择设备", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The bounds must differ, with upper above lower: max 8 and min 2 pass,
                        // while 2 and 2 are rejected.
                        if (maxval > minval) {
                            JSONObject jo = new JSONObject();
                            jo.put("deviceId", deviceId);
                            jo.put("maxValue", maxval);
                            jo.put("minValue", minval);
                            // The single object is wrapped in brackets, so the server gets a
                            // one-element array holding deviceId, maxValue and minValue.
                            service = "[" + jo.toJSONString() + "]";
                            takeorder();
                        } else {
                            Toast.makeText(context, "温度区间有误，请重新填写温度上下限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请填写控制温度下限", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请填写控制温度上限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_btype:
                if (editflag) {
                    // In detail mode editflag is false, so the picker is never shown.
                    if (mdata != null && mdata.size() > 0) {
                        pvOptions.show();
                    } else
                        Toast.makeText(context, "暂无设备", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.service_agreement:
                // Opens the rule screen with argument 2, the same type code this screen sends in
                // its own service requests.
                CommonUtils.startActivity(context, RuleActivity.class, "", 2);
                break;
        }
    }

    /**
     * Payment completion comes as an event of type 1 on the main thread; this screen then reports
     * it and closes. Other event types are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData eventBusData) {
        if (eventBusData.getType() == 1) {
            Toast.makeText(context, "已完成支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Submits the order for the row's task with the service JSON, so bean must be non-null here.
     */
    private void takeorder() {
        apiUtil.add_order_cold_ctrl(bean.getTaskId(), service, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // After a token refresh the whole order is sent again through this method.
                    checktoken(response, new BaseActivity.TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    if (orderResultBean.isSuccess()) {
                        // On success the payment popup gets the order data, and dismissing it
                        // counts as cancelling: the screen shows a notice and closes.
                        PopWindowManager.getInstance(context).showPay(ColdCtlActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
                            @Override
                            public void dimiss() {
                                Toast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        Toast.makeText(context, "下单失败：" + orderResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
