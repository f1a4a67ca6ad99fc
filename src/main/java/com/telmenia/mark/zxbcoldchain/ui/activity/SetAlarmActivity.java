/*
 * Collects an alarm order for one storage task and starts its payment. initViewsAndEvents shows
 * the task passed as "data", asks the server for the fee rules of service "3" and watches the
 * months field. getinfo fills price and yajin, and each change of months recomputes the total
 * through showTotal. The apply button checks both temperature limits and the months, packs them
 * into service and hands them to takeorder, whose successful answer opens the pay popup. The
 * screen closes when payment completes (EventData type 1) or when the pay popup is dismissed.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order screen for the alarm service (service "3") of the storage task passed as "data": the
 * temperature limits that raise an alarm and the months of service, then the pay popup.
 */
public class SetAlarmActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_taskname)
    TextView tvTaskname;
    @BindView(R.id.et_max_val)
    EditText etMaxVal;
    @BindView(R.id.et_min_val)
    EditText etMinVal;
    @BindView(R.id.tv_time)
    EditText tvTime;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    /**
     * The task passed as "data"; takeorder reads its task id, so an order needs it to be present.
     */
    Mainbean.DataBean.RowsBean bean;
    /**
     * Months of service: it starts at 1, is set to 0 whenever the months field changes and is then
     * set to the parsed value.
     */
    int month = 1;
    /**
     * Sum of the fee scales of type "1", added up in getinfo.
     */
    double price = 0.0;//月租
    /**
     * Sum of the fee scales of every other fee type, charged once whatever the months.
     */
    double yajin = 0.0;//押金
    double maxval;
    double minval;
    /**
     * Order body built on apply: a JSON array holding one object with maxValue, minValue and
     * months.
     */
    String service = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_set_alarm;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("报警服务");
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            tvBasename.setText(bean.getDeptName());
            tvColdname.setText(bean.getColdName());
            tvTaskname.setText(bean.getTaskName());
        }
        tvTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting first means an emptied or unparsable field leaves month at 0, which
                // the apply check rejects with the "greater than 0" toast.
                month = 0;
                if (CommonUtils.checkNull(s.toString())) {
                    try {
                        month = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // On a non-number the total is not redrawn, so it still shows the last
                        // valid months although month is now 0.
                        return;
                    }
                    // E.g. typing "3" sets month to 3, and the total line is recomputed with it.
                    showTotal();
                }
            }
        });
        getinfo();
        // The apply button accepts clicks only while the agreement box is ticked; the listener
        // below keeps the two in step.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setClickable(isChecked);
            }
        });
    }

    private void showTotal() {
        // Monthly price times months plus the one-time deposit; e.g. price 30, month 3 and yajin
        // 100 give 190, shown as "190.00".
        double totalprice = price * month + yajin;
        tvTotalAmount.setText("租金：共" + price + "元/月 * " + month + "个月 + 押金：共" + yajin + "元\n 合计：" + CommonUtils.getPrice(totalprice) + "元");
    }

    /**
     * Fee rules of service "3": fee type "1" is monthly, every other type is paid once.
     */
    private void getinfo() {
        // The answer is asynchronous, so any total shown before it arrives uses a price and yajin
        // of 0.
        apiUtil.get_service_detail("3", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // An expired token is renewed and the whole request is repeated; other failures
                // are ignored.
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
                // checktoken gets the same retry callback, and parsing below goes on with this
                // response either way.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        getinfo();
                    }
                });
                try {
                    FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
                    if (feeinfoBean.getData() == null)
                        return;
                    String info = "";
                    // Each data entry is one fee group: its name, if any, then its fee items, then
                    // a line break in info.
                    for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                        if (CommonUtils.checkNull(feeinfoBean.getData().get(i).getName())) {
                            info = info + feeinfoBean.getData().get(i).getName() + ":";
                        }
                        for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {
                            // Type "1" is added to the monthly price and anything else to the
                            // deposit; e.g. items of type "1" at 30 and type "2" at 100 give price
                            // 30 and yajin 100.
                            if (feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeType().equals("1")) {
                                price += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                            } else {
                                yajin += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                            }
                            info = info + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName() + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale() + "元/月;";
                        }
                        info = info + "\n";
                    }
                    tvFeeInfo.setText(info);
                    // Redraws the total now that price and yajin are known.
                    showTotal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData data) {
        // Type 1: payment finished, so the screen closes.
        if (data.getType() == 1) {
            Toast.makeText(context, "已完成支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.return_iv, R.id.btn_apply, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_apply:
                // Checks run in order: upper limit present and numeric, lower limit present and
                // numeric, months at least 1, then upper above lower; the first failure shows its
                // toast and stops.
                if (!CommonUtils.checkNull(etMaxVal.getText().toString())) {
                    Toast.makeText(context, "请填写报警温度上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    maxval = Double.parseDouble(etMaxVal.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写报警温度上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(etMinVal.getText().toString())) {
                    Toast.makeText(context, "请填写报警温度下限", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    minval = Double.parseDouble(etMinVal.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写报警温度下限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (month < 1) {
                    Toast.makeText(context, "请输入大于0的时间数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comparison is strict, so equal limits are rejected; e.g. max 8 and min 2
                // with 3 months builds one object with maxValue 8, minValue 2 and months 3.
                if (maxval > minval) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("maxValue", maxval);
                    jsonObject.put("minValue", minval);
                    jsonObject.put("months", month);
                    // Wrapping the object in brackets makes service a one-element JSON array
                    // string.
                    service = "[" + jsonObject.toJSONString() + "]";
                    takeorder();
                } else {
                    Toast.makeText(context, "温度区间有误，请重新填写温度上下限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.service_agreement:
                // Type 2 makes RuleActivity show the service agreement; the string extra is empty.
                CommonUtils.startActivity(context, RuleActivity.class, "", 2);
                break;
        }
    }

    private void takeorder() {
        // Posts the task id and service; a network failure gives no feedback.
        apiUtil.add_order_alarm(bean.getTaskId(), service, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // A token renewal re-sends the same order through takeorder.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    // On success the returned order data (amount and id) feeds the pay popup;
                    // otherwise the server's info text is shown.
                    if (orderResultBean.isSuccess()) {
                        // Dismissing the pay popup counts as a cancelled payment and closes the screen.
                        PopWindowManager.getInstance(context).showPay(SetAlarmActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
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
