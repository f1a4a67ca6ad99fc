/*
 * Collects a refund request for the order passed in the intent's "data" extra. initViewsAndEvents
 * shows the order details, builds a two-option picker for the refund channel, asks the server for
 * the refundable amount through getfee, and links the agreement checkbox to the apply button. The
 * apply click checks that a channel and an account are set. apply then sends the order id, channel
 * code, note and account, and closes the screen on success. Token problems hand checktoken or
 * updateToken a callback that repeats the same request.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.OrderBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RefundActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_bname)
    TextView tvBname;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_m_total)
    TextView tvMTotal;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.tv_refund_num)
    TextView tvRefundNum;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_payer)
    TextView tvPayer;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    EditText tvEndTime;
    /**
     * Order row from the intent; getfee and apply both use its getOrderId, so it must be present
     * when the screen starts.
     */
    OrderBean.DataBean.RowsBean bean;
    /**
     * Picker entries; index 0 maps to channel code "2" and index 1 to code "1" in the select
     * listener.
     */
    List<String> mdata = new ArrayList<>();
    OptionsPickerView pvOptions;
    /**
     * Refund channel code sent with the request; it is set only by the picker listener, and the
     * apply click checks it with checkNull before anything is sent.
     */
    String status;
    private String remark = "";
    String account;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("退款");
        bean = (OrderBean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        tvColdname.setText(bean.getServiceItemName());
        tvBname.setText(bean.getTaskName());
        tvName.setText(bean.getServiceItemName());
        tvMTotal.setText(bean.getOrderAmount() + "元");
        tvOrderid.setText(bean.getOrderNumber());
        tvTime.setText(bean.getOrderTime());
        mdata.add("微信");
        mdata.add("支付宝");
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing index 1 sets code "1" and prefills the account from the "alicode"
                // preference, while any other choice sets "2" and uses "wxcode"; a stored account
                // replaces the typed text only when it passes checkNull.
                if (mdata.get(options1).equals("支付宝")) {
                    status = "1";
                    if (CommonUtils.checkNull((String) SPUtils.get(context, "alicode", ""))) {
                        tvEndTime.setText((String) SPUtils.get(context, "alicode", ""));
                    }
                } else {
                    status = "2";
                    if (CommonUtils.checkNull((String) SPUtils.get(context, "wxcode", ""))) {
                        tvEndTime.setText((String) SPUtils.get(context, "wxcode", ""));
                    }
                }
                // tvStartTime shows the chosen channel name, while tvEndTime is the editable field
                // whose text becomes the refund account.
                tvStartTime.setText(mdata.get(options1));
            }
        })
                .setTitleText("请选择状态")
                .build();
        pvOptions.setPicker(mdata);
        getfee();
        //是否同意协议
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the agreement stops the apply button from reacting to clicks, and
                // ticking it restores them.
                btnApply.setClickable(isChecked);
            }
        });
    }

    private void getfee() {
        apiUtil.get_refund_amount(bean.getOrderId(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            getfee();
                        }
                    });
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The amount is shown only when success is true and data passes checkNull; a
                    // false success or missing data tells the user that this order cannot be
                    // refunded.
                    if (jsonObject != null && jsonObject.getBoolean("success") && CommonUtils.checkNull(jsonObject.getString("data"))) {
                        // The pattern keeps at least one integer digit and exactly two decimals,
                        // so 12.5 shows as 12.50 and 0.456 as 0.46.
                        DecimalFormat df = new DecimalFormat("#0.00");
                        tvRefundNum.setText(df.format(jsonObject.getDouble("data")) + "元");
                    } else {
                        Toast.makeText(context, "此订单不可发起退款", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.ll_refund_account, R.id.ll_pay_type, R.id.cb_agree, R.id.btn_apply, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class, "", 3);
                break;
            case R.id.ll_pay_type:
                // The picker is the only place where status gets set.
                pvOptions.show();
                break;
            case R.id.btn_apply:
                // Checks run in order, channel first and then account; the note may be empty and
                // is read only after both checks pass.
                if (CommonUtils.checkNull(status)) {
                    account = tvEndTime.getText().toString();
                    if (CommonUtils.checkNull(account)) {
                        remark = etNote.getText().toString();
                        apply();
                    } else {
                        Toast.makeText(context, "请填写退款账号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请选择退款支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the status, remark and account fields set by the apply click, so a retry after a token
     * renewal resends the same values.
     */
    private void apply() {
        apiUtil.apply_refund(bean.getOrderId(), status, remark, account, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A TokenException renews the token and calls apply again; any other failure shows
                // a network-error toast.
                if (e instanceof TokenException) {
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            apply();
                        }
                    });
                } else Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        apply();
                    }
                });
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Toast.makeText(context, "申请成功", Toast.LENGTH_SHORT).show();
                        // On success the screen closes; otherwise the server's "info" text is
                        // shown and the user can change the form and apply again.
                        finish();
                    } else {
                        Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Binding the clicks again makes apply clickable, so it follows the unticked box once more.
        btnApply.setClickable(cbAgree.isChecked());
    }

}
