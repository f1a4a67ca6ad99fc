/*
 * Lets the user pick services for the cold store passed in as the "data" intent extra, set a
 * number of months, see the running price and place an order. On start it loads the service fee
 * details into gasAdapter. The adapter calls update() when selections change, and so does the
 * month field; update() rebuilds the fee list, the total and the services JSON string. Tapping
 * apply sends that string with the store's task id. A successful order opens a pay popup, and the
 * activity finishes when the popup is dismissed or an EventData of type 1 arrives.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.BaseCtlDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.FeeAdapter;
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

public class ApplyCtlActivity extends BaseActivity implements BaseCtlDeviceAdapter.UpdataPriceLinstner {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.rl_type)
    RecyclerView rlType;
    @BindView(R.id.rl_fee)
    RecyclerView rlFee;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    Mainbean.DataBean.RowsBean bean;
    BaseCtlDeviceAdapter gasAdapter;
    FeeAdapter feeAdapter;
    /**
     * Months applied to every per-month fee; it starts at 1 so prices can be computed before the
     * user types anything.
     */
    int month = 1;
    /**
     * Reset to zero and summed again on each update() call.
     */
    double totalfee = 0;
    /**
     * JSON array of the chosen services, built by update(); it stays empty while nothing is
     * selected, and the apply button checks this before ordering.
     */
    String services="";
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_ctl;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("申请控制");
        // The intent must carry a serializable RowsBean under "data"; the base and store names and
        // the order's task id are all read from it.
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        tvBasename.setText(bean.getDeptName());
        tvColdname.setText(bean.getColdName());
        // Passing this registers the activity as the adapter's price listener, so selection
        // changes reach update().
        gasAdapter = new BaseCtlDeviceAdapter(this);
        CommonUtils.setRecycleVertical(rlType, context);
        rlType.setAdapter(gasAdapter);
        initdata();
        feeAdapter = new FeeAdapter();
        CommonUtils.setRecycleVertical(rlFee, context);
        rlFee.setAdapter(feeAdapter);
        etTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only text that CommonUtils.checkNull accepts and that parses to a positive
                    // integer changes month. "0" or "-2" are ignored and keep the previous value,
                    // while text such as "1.5", or a number beyond int range, throws and shows the
                    // toast.
                    if (CommonUtils.checkNull(s.toString()) && Integer.parseInt(s.toString()) > 0) {
                        month = Integer.parseInt(s.toString());
                        // Recomputes at once so the fee list and total follow the new month count.
                        update();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写正确的月数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // ButterKnife attached the click listener in BaseActivity.onCreate, which made the button
        // clickable. Setting the state here, after binding, ties it to the agreement box, so taps
        // on apply are ignored until the box is ticked.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setClickable(isChecked);
            }
        });

    }

    private void initdata() {
        // Fetches the fee details with the fixed argument "7". A TokenException refreshes the
        // token and reloads; any other failure is silent.
        apiUtil.get_service_detail("7", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException)
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
            }

            @Override
            public void onResponse(String response) {
                // An errCode of 401 in the body starts a token refresh that reloads later, but
                // this response is still parsed below.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try {
                    FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
                    String info = "";
                    // Null or empty data leaves the adapter unchanged.
                    if (feeinfoBean.getData() != null) {
                        for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                            info += feeinfoBean.getData().get(i).getName() + ":";
                            for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {
                                info += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName() + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale() + "元/月;";
                            }
                            info += "\n";
                        }
                        if (feeinfoBean.getData().size() > 0)
                            gasAdapter.setNewData(feeinfoBean.getData());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, so the service list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.cb_agree, R.id.btn_apply, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_apply:
                // Ordering is allowed only after update() has put at least one selected service
                // into services.
                if (CommonUtils.checkNull(services))
                    takeorder();
                else Toast.makeText(context,"请选择服务",Toast.LENGTH_SHORT).show();
                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class, "", 2);
                break;
            default:
                break;
        }
    }

    /**
     * Overrides the base subscriber. An event of type 1 counts as payment completed and closes the
     * screen; the base registration in onCreate delivers it on the main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        if (event.getType() == 1) {
            Toast.makeText(context,"已完成支付",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void takeorder() {
        // Sends the store's task id with the services JSON. A token failure refreshes the token
        // and resends the same order, and other failures show a network error toast.
        apiUtil.add_order_base_ctrl(bean.getTaskId(), services, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (e instanceof TokenException)
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                else Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A 401 in the body refreshes the token and calls takeorder again; this
                    // response is parsed regardless.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    // On success the order data goes to the pay popup, and dismissing it without
                    // paying closes this activity.
                    if (orderResultBean.isSuccess())
                        PopWindowManager.getInstance(context).showPay(ApplyCtlActivity.this, orderResultBean.getData(),
                                new PopWindowManager.PayPopDismissLinstner() {
                                    @Override
                                    public void dimiss() {
                                        Toast.makeText(context, "已取消支付", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                    else
                        Toast.makeText(context, "下单失败：" + orderResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void updata(int pp, int p, int select) {

    }

    /**
     * Rebuilds everything from the adapter's current rows. For each row whose getSelected() is 1,
     * every fee is tagged with the service name, priced and added to the fee list, and one
     * {serviceId, months} object goes into the order. A fee of type "2" is charged once; every
     * other type is multiplied by month. Example: month 3 and one selected service with a type "2"
     * fee of 100 and another fee of 50 give 100 + 50×3 = 250, and services becomes
     * [{"serviceId":id,"months":3}].
     */
    @Override
    public void update() {
        // Cleared first so that deselecting every service leaves services empty and blocks
        // ordering.
        services="";
        JSONArray sevices=new JSONArray();
        totalfee = 0;
        List<FeeinfoBean.DataBean.FeeInfoBean> mdata = new ArrayList<>();
        for (int i = 0; i < gasAdapter.getData().size(); i++) {
            try {
                // A new object for each row, so every selected service gets its own entry.
                JSONObject jsonObject=new JSONObject();
                for (int j = 0; j < gasAdapter.getData().get(i).getFeeInfo().size(); j++) {
                    if (gasAdapter.getData().get(i).getSelected() == 1) {
                        gasAdapter.getData().get(i).getFeeInfo().get(j).setFeename(gasAdapter.getData().get(i).getName());
                        if (gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeType().equals("2"))
                            totalfee += gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeScale();
                        else
                            totalfee += gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeScale() * month;
                        mdata.add(gasAdapter.getData().get(i).getFeeInfo().get(j));
                        jsonObject.put("serviceId",gasAdapter.getData().get(i).getId());
                        jsonObject.put("months",month);
                        // a service with several fees goes into the order once
                        if (!sevices.contains(jsonObject)) sevices.add(jsonObject);
                    }
                }
                // Serialised after each row, so services always matches the array built so far.
                if (!sevices.isEmpty()) services=sevices.toJSONString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        feeAdapter.setNewData(mdata);
        // The fee list receives the same month value that was used for the total.
        feeAdapter.setMonth(month);
        tvTotalAmount.setText("合计：" + CommonUtils.getPrice(totalfee) + "元");
    }
}
