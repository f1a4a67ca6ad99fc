/*
 * Lets the user order a temperature-control service for a cold-storage task, or view a paid order
 * read-only. With a "data" row in the intent, it loads the task's devices into a picker, tracks
 * the typed month count and checks the bounds before it posts one order. With only an order id in
 * "str", it locks the inputs, hides the footer and fills them from the order detail. Both modes
 * fetch fee rules with getinfo, which sums monthly rent into price and deposit into yajin. The
 * shown total is price * month + yajin, rewritten by each async response or edit, all reading the
 * same fields.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.bean.TempDetailBean;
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

public class TempCtlActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.tv_time)
    EditText tvTime;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_taskname)
    TextView tvTaskname;
    @BindView(R.id.tv_b_type)
    TextView tvBType;
    /**
     * Set only by a picker selection, from the chosen entry in mdata. It stays null in read-only
     * mode and until the user picks a device, so apply refuses to go on.
     */
    String deviceId;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    Mainbean.DataBean.RowsBean bean;
    @BindView(R.id.et_min_val)
    EditText etMinVal;
    @BindView(R.id.et_max_val)
    EditText etMaxVal;
    @BindView(R.id.ll_footer)
    LinearLayout llFooter;
    @BindView(R.id.ll_btype)
    LinearLayout llBtype;
    double maxval;
    double minval;
    /**
     * Starts at 1, so the first total written by getinfo assumes one month. Each edit of tvTime
     * and the loaded order detail overwrite it.
     */
    int month = 1;
    String service = "";
    OptionsPickerView pvOptions;
    /**
     * Replaced whole by the device list response. The picker's options1 index points straight into
     * it, so it must stay the same list that was handed to setPicker.
     */
    List<CtlBean.DataBean> mdata=new ArrayList<>();
    double price = 0.0;//月租
    double yajin = 0.0;//押金
    String orderId = "";
    /**
     * False only in the read-only order view, where it keeps the device picker from opening.
     */
    boolean editflag = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tempctl;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("温度精控");
        // Order mode depends on this row: it gives the names shown and the task id used for both
        // the device list and takeorder.
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        orderId = getIntent().getStringExtra("str");
        if (bean != null) {
            tvBasename.setText(bean.getDeptName());
            tvColdname.setText(bean.getColdName());
            tvTaskname.setText(bean.getTaskName());
            // The picker is built only here, so pvOptions stays null outside order mode.
            pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (mdata.size()>0) {
                        // The size check covers a selection made before any device list has
                        // arrived.
                        deviceId = mdata.get(options1).getDeviceId();
                        tvBType.setText(mdata.get(options1).getDeviceName());
                    }

                }
            }).setDecorView(rootView)
                    .setTitleText("请选择设备")
                    .build();
            apiUtil.get_twet_device_list(1, bean.getTaskId(), new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // A null data field leaves the earlier list and the picker as they were.
                    CtlBean ctlBean = gson.fromJson(response, CtlBean.class);
                    if (ctlBean.getData() != null) {
                        mdata = ctlBean.getData();
                        pvOptions.setPicker(mdata);
                    }
                }
            });
            // The watcher exists only in order mode, so text that getdetail puts into tvTime never
            // fires it.
            tvTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes only when CommonUtils.checkNull accepts the text. An empty field
                    // or one past the int range leaves 0 months, which apply refuses.
                    month = 0;
                    if (CommonUtils.checkNull(s.toString())) {
                        try {
                            month = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // For example, price 100, month 3 and yajin 500 give 100 * 3 + 500 = 800.
                        double totalprice = price * month + yajin;
                        tvTotalAmount.setText("租金：共" + price + "元/月 * " + month + "个月 + 押金：共" + yajin + "元\n 合计：" + CommonUtils.getPrice(totalprice) + "元");
                    }
                }
            });

        } else {
            // With no row, the screen becomes a read-only view of order orderId, but only when
            // checkNull accepts that id. Otherwise the inputs stay editable and no devices ever
            // load.
            if(CommonUtils.checkNull(orderId)){
                editflag=false;
                etMaxVal.setEnabled(false);
                etMinVal.setEnabled(false);
                tvTime.setEnabled(false);
                llFooter.setVisibility(View.GONE);
                llBtype.setClickable(false);
                getdetail();
            }
        }
        // Runs in both modes. Its total and getdetail's total race each other, and whichever
        // finishes second shows the final figure, because both read price, yajin and month.
        getinfo();
        // The apply button takes taps only while the agreement box is ticked, and it follows every
        // later change of the box.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setClickable(isChecked);
            }
        });
    }

    private void getdetail() {
        // After checktoken returns, parsing still goes on with this same response, and any
        // exception it throws is only printed.
        apiUtil.get_payed_detail(1, orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            getdetail();
                        }
                    });
                    TempDetailBean detailBean = gson.fromJson(response, TempDetailBean.class);
                    if(detailBean!=null&&detailBean.isSuccess()){
                        if(detailBean.getData()!=null){
                            tvBasename.setText(detailBean.getData().getDeptName());//客户名称
                            tvColdname.setText(detailBean.getData().getColdName());//冷库名称
                            tvTaskname.setText(detailBean.getData().getTaskName());//货物名称
                            tvBType.setText(detailBean.getData().getDeviceName());//设备名称
                            // In this mode no watcher is attached, so month is copied from the
                            // order directly below instead of through the text field.
                            tvTime.setText(detailBean.getData().getMonths()+"");//租赁时间
                            etMaxVal.setText(detailBean.getData().getMaxValue()+"");//最大值
                            etMinVal.setText(detailBean.getData().getMinValue()+"");//最小值
                            month = detailBean.getData().getMonths();
                            // For an order of zero or fewer months, this callback leaves
                            // tvTotalAmount unchanged.
                            if(month<=0){
                                return;
                            }
                            double totalprice = price * month + yajin;
                            tvTotalAmount.setText("租金：共" + price + "元/月 * " + month + "个月 + 押金：共" + yajin + "元\n 合计：" + CommonUtils.getPrice(totalprice) + "元");

                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();

                }
            }
        });
    }

    private void getinfo() {
        apiUtil.get_service_detail("1", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only a TokenException refreshes the token and retries this request. Any other
                // failure leaves both price and yajin at zero.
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
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        getinfo();
                    }
                });

                // Builds the fee text group by group. A group adds "name:" when checkNull accepts
                // the name, then each fee's type name and scale followed by "元/月;", and ends with
                // a newline.
                FeeinfoBean feeinfoBean=gson.fromJson(response, FeeinfoBean.class);
                String info = "";
                if (feeinfoBean.getData() != null) {
                    for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                        if(CommonUtils.checkNull(feeinfoBean.getData().get(i).getName())){
                            info = info + feeinfoBean.getData().get(i).getName() + ":";
                        }
                        for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {

                            // Fee type "1" counts as monthly rent and goes into price; every other
                            // type goes into the deposit yajin. The sums run across all groups:
                            // for example, rents of 100 and 20 give a price of 120.
                            if (feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeType().equals("1")) {
                                price += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                            } else {
                                yajin += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                            }
                            info = info + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName() + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale()+"元/月;";
                        }
                        info = info + "\n";
                    }
                    tvFeeInfo.setText(info);

                    // Uses the current month, which is 1 unless the user or getdetail has already
                    // changed it.
                    double totalprice = price * month + yajin;
                    tvTotalAmount.setText("租金：共" + price + "元/月 * " + month + "个月 + 押金：共" + yajin + "元\n 合计：" + CommonUtils.getPrice(totalprice) + "元");
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData data) {
        // Type 1 means payment is complete. The event arrives on the main thread, and this method
        // ignores every other type.
        if (data.getType() == 1) {
            Toast.makeText(context, "已完成支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.return_iv, R.id.ll_btype, R.id.btn_apply, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_btype:
                if (editflag) {
                    // mdata fills only in order mode, the only mode where pvOptions is built. An
                    // empty list therefore shows the no-device toast and never calls show() on a
                    // null picker.
                    if (mdata.size() > 0) {
                        pvOptions.show();
                    } else {
                        Toast.makeText(context,"暂无设备",Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            case R.id.btn_apply:

                // The checks run in order: upper bound, lower bound, device, months, then range.
                // The first one that fails shows a toast and stops. Text that checkNull accepts
                // but that is not a number fails in the parse below with the same message.
                if (!CommonUtils.checkNull(etMaxVal.getText().toString())) {
                    Toast.makeText(context, "请填写控制温度上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    maxval = Double.parseDouble(etMaxVal.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写控制温度上限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(etMinVal.getText().toString())) {
                    Toast.makeText(context, "请填写控制温度下限", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    minval = Double.parseDouble(etMinVal.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写控制温度下限", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(deviceId)) {
                    Toast.makeText(context, "请选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                // month can be below 1 only from typed input: 0, an empty field or a number
                // past the int range.
                if(month<1){
                    Toast.makeText(context,"请输入大于0的时间数",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The test is strict: max 8 with min 2 passes, but 5 and 5 is refused.
                if (maxval > minval) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("deviceId", deviceId);
                    jsonObject.put("maxValue", maxval);
                    jsonObject.put("minValue", minval);
                    jsonObject.put("months", month);
                    // The request carries a one-element JSON array wrapping this single object.
                    service = "[" + jsonObject.toJSONString() + "]";
                    takeorder();
                } else {
                    Toast.makeText(context, "温度区间有误，请重新填写温度上下限", Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class, "", 2);
                break;
        }
    }

    private void takeorder() {
        // Uses bean.getTaskId(), and it runs only from the apply button, which sits in the footer
        // that stays visible in order mode. On success it opens the payment popup with the
        // returned data; dismissing the popup shows a cancel toast and closes the screen.
        apiUtil.add_order_temp_ctrl(bean.getTaskId(), service, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Once the token is updated, the whole order is sent again. This response is
                    // still parsed afterwards.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    if (orderResultBean.isSuccess()) {
                        PopWindowManager.getInstance(context).showPay(TempCtlActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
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
