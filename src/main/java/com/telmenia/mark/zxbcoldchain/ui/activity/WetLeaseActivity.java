/*
 * Builds and submits a device lease order from one option template fetched from the server.
 * getinfo stores the template in wetbean and shows it as the first row. The count watcher copies
 * it into as many rows as the user asks for. Selection changes, the count watcher and the month
 * watcher call updata, which rereads the rows in deviceAdapter and the month field, lists the rows
 * that have selections in wetFeeAdapter and shows the total. Apply turns the rows' checked option
 * ids into a JSON order, and a successful response opens a payment popup. The activity closes when
 * that popup is dismissed or when a type-1 EventData arrives.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.WetDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.WetFeeAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.WetItemDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.bean.WetDeviceBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interface of the row item adapter: updata recomputes the fee list and
 * total, and update only hides the keyboard.
 */
public class WetLeaseActivity extends BaseActivity implements WetItemDeviceAdapter.UpdataPriceLinstner {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.ll_base)
    LinearLayout llBase;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.ll_cold)
    LinearLayout llCold;
    @BindView(R.id.ll_num)
    LinearLayout llNum;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.rl_fee)
    RecyclerView rlFee;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    /**
     * Read from the intent extra "data" and may be null; it supplies the two header names and the
     * task id sent with the order.
     */
    Mainbean.DataBean.RowsBean bean;
    /**
     * Holds the device rows; its getData list is the one that the watchers, updata and Apply read
     * and mutate.
     */
    WetDeviceAdapter deviceAdapter;

    /**
     * Lists only the rows that have at least one selected option, priced with the current month
     * value.
     */
    WetFeeAdapter wetFeeAdapter;

    /**
     * Reassigned to deviceAdapter.getData() before each use, so edits through it change the
     * adapter's own list.
     */
    List<WetDeviceBean> mdata = new ArrayList<>();
    List<WetItemDeviceAdapter> itemDeviceAdapters = new ArrayList<>();
    /**
     * Option template from the server; it stays null until getinfo parses a response with data,
     * and until then the count watcher ignores input.
     */
    WetDeviceBean wetbean;

    /**
     * Apply falls back to the rows shown when the count field is empty, and to the last parsed
     * (at first 1) month count when the month field is.
     */
    int deviceNum = 0;
    /**
     * updata also writes this field and sets it to 0 when the month field is empty, so after any
     * recompute Apply's fallback is 0 rather than 1.
     */
    int month = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lease_wet;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("温湿度设备租赁");
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            tvBasename.setText(bean.getDeptName());
            tvColdname.setText(bean.getColdName());
        }
        // The request is asynchronous; its callback fills the template, the first row and the fee
        // text later.
        getinfo();
        deviceAdapter = new WetDeviceAdapter(this);
        CommonUtils.setRecycleVertical(rlStorage, context);
        wetFeeAdapter = new WetFeeAdapter();
        CommonUtils.setRecycleVertical(rlFee, context);
        rlFee.setAdapter(wetFeeAdapter);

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
                    // Empty text is ignored; zero or a negative number leaves the total as it was,
                    // and non-numeric text only shows a toast.
                    if (CommonUtils.checkNull(s.toString())) {
                        if (Integer.parseInt(s.toString()) > 0) {
                            etTime.setSelection(etTime.getText().length());
                            // Recomputes the total with the new month count; for example, 3 months
                            // turns a selected monthly fee of 10 into 30 before deposits.
                            updata(1, 1, 1);
                        }
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写正确的月数", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rlStorage.setAdapter(deviceAdapter);
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (CommonUtils.checkNull(s.toString())) {
                        // Only a positive count with the template already loaded rebuilds the
                        // rows; anything else leaves them unchanged.
                        if (Integer.parseInt(s.toString()) > 0 && wetbean != null) {
                            etNum.setSelection(etNum.getText().length());
                            // Rows are rebuilt from the template wetbean, numbered from 0. Changing
                            // the count therefore drops every existing selection. A count typed before
                            // the template arrives is applied when it does.
                            mdata = deviceAdapter.getData();
                            // Clears the adapter's list in place so that setNewData below receives
                            // the same list, now refilled.
                            mdata.clear();
                            itemDeviceAdapters.clear();
                            // Typing 3 yields three independent rows with positions 0, 1 and 2 and
                            // no option selected.
                            for (int i = 0; i < Integer.parseInt(s.toString()); i++) {
                                WetDeviceBean newbean = getnew(wetbean);
                                newbean.setPosition(i);
                                mdata.add(newbean);
                            }
                            deviceAdapter.setNewData(mdata);
                            // Since every rebuilt row starts unselected, the total shown after
                            // this is 0.00.
                            updata(1, 1, 1);
                        }
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写正确的设备数量", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Apply responds only while the agreement box is checked; the listener keeps the two in
        // step.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setClickable(isChecked);
            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        // Type 1 means payment finished; events of any other type are ignored here.
        if (event.getType() == 1) {
            Toast.makeText(context, "已完成支付", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Each row gets its own option objects with selected reset to 0, so ticking an option in one
     * row does not tick it in another. The caller sets the position.
     */
    private WetDeviceBean getnew(WetDeviceBean wetbean) {
        WetDeviceBean newbean = new WetDeviceBean();
        List<FeeinfoBean.DataBean> newarry = new ArrayList<>();
        for (int i = 0; i < wetbean.getData().size(); i++) {
            FeeinfoBean.DataBean dataBean = new FeeinfoBean.DataBean();
            dataBean.setSelected(0);
            dataBean.setName(wetbean.getData().get(i).getName());
            dataBean.setFeeInfo(wetbean.getData().get(i).getFeeInfo());
            dataBean.setId(wetbean.getData().get(i).getId());
            newarry.add(dataBean);
        }
        newbean.setData(newarry);
        return newbean;
    }

    private void getinfo() {
        // The service detail is requested with the fixed argument "5".
        apiUtil.get_service_detail("5", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // When the token is refreshed the updater calls getinfo again, while this
                    // response is still parsed below.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            getinfo();
                        }
                    });

                    FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
                    // Builds one line per option: its name, then each fee type name and scale with
                    // a per-month suffix, then a closing note.
                    String info = "";
                    if (feeinfoBean.getData() != null) {
                        for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                            info = info + feeinfoBean.getData().get(i).getName() + ":";
                            for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {
                                info = info + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName()
                                        + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale() + "元/月;";
                            }
                            info = info + "\n";
                        }
                        info += "注：同一设备押金只收一次";

                        // The first row shown is this template object itself; getnew resets
                        // selected when copying, so clicks on this row do not carry into rebuilt
                        // rows.
                        wetbean = new WetDeviceBean();
                        wetbean.setPosition(0);
                        wetbean.setData(feeinfoBean.getData());

                        mdata.add(wetbean);
                        deviceAdapter.setNewData(mdata);
                        tvFeeInfo.setText(info);
                        // Setting the same text fires the count watcher again, so a count already
                        // typed is turned into rows from the new template.
                        etNum.setText(etNum.getText().toString());
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged, and the fee text and rows stay empty.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The agreement checkbox is routed here, but it has no case; its checked listener handles the
     * Apply state.
     */
    @OnClick({R.id.return_iv, R.id.cb_agree, R.id.service_agreement, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class, "", 2);
                break;
            case R.id.btn_apply:
                // An empty count field counts the rows shown; an empty month field leaves month
                // at its previous value.
                try {
                    if (CommonUtils.checkNull(etNum.getText().toString())) {
                        deviceNum = Integer.parseInt(etNum.getText().toString());
                    } else deviceNum = deviceAdapter.getData().size();
                    if (CommonUtils.checkNull(etTime.getText().toString())) {
                        month = Integer.parseInt(etTime.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写正确的设备数量和月数", Toast.LENGTH_SHORT).show();
                    // This break leaves the switch, so no order is sent after a parse error.
                    break;
                }
                mdata = deviceAdapter.getData();
                // objects holds exactly one order, and tmpParams has one entry per row in display
                // order. Two rows with option "a" checked only in the first give
                // {"deviceNum":2,"months":3,"tmpParams":[{"paramId":["a"]},{"paramId":[]}]}.
                JSONArray objects = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("deviceNum", deviceNum);
                    object.put("months", month);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < mdata.size(); i++) {
                        JSONObject item = new JSONObject();
                        List<String> idlist = new ArrayList<>();
                        for (int j = 0; j < mdata.get(i).getData().size(); j++) {
                            if (mdata.get(i).getData().get(j).getSelected() == 1) {
                                idlist.add(mdata.get(i).getData().get(j).getId());
                            }
                        }
                        String[] ids = new String[idlist.size()];
                        idlist.toArray(ids);
                        item.put("paramId", ids);
                        jsonArray.add(item);
                    }
                    object.put("tmpParams", jsonArray);
                    objects.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("srgdtc", object.toJSONString());

                takeorder(objects);

                break;
        }
    }

    private void takeorder(JSONArray objects) {
        // When no intent bean was passed, an empty task id is sent.
        apiUtil.add_order_wet(bean == null ? "" : bean.getTaskId(), objects.toString(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // After a token refresh the same order array is submitted again.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        takeorder(objects);
                    }
                });
                OrderResultBean orderResultBean = null;
                try {
                    orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    // A response that parses to null shows nothing.
                    if (orderResultBean != null) {
                        if (orderResultBean.isSuccess()) {
                            // Dismissing the popup counts as cancelling and closes the activity; a
                            // completed payment arrives through onLogEvent.
                            PopWindowManager.getInstance(context).showPay(WetLeaseActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
                                @Override
                                public void dimiss() {
                                    Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });

                        } else {
                            Toast.makeText(context, orderResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void update() {

        CommonUtils.hideKeyboard(this);
    }

    @Override
    public void updata(int type, int position, int select) {
        // Rebuilds the fee list and total from the current rows and month field, so repeated calls
        // give the same result for the same state.
        mdata = deviceAdapter.getData();
        // An empty or unreadable month field counts as 0 months, so only deposits reach the total.
        if (CommonUtils.checkNull(etTime.getText().toString())) {
            try {
                month = Integer.parseInt(etTime.getText().toString());
            } catch (NumberFormatException e) {
                month = 0;
            }
        } else {
            month = 0;
        }

        // Collects each row that has any selected option once; the break stops a row with two
        // selections from being added twice.
        List<WetDeviceBean> newmdata = new ArrayList<>();
        for (int i = 0; i < mdata.size(); i++) {
            for (int j = 0; j < mdata.get(i).getData().size(); j++) {
                if (mdata.get(i).getData().get(j).getSelected() == 1) {
                    newmdata.add(mdata.get(i));
                    break;
                }
            }
        }
        wetFeeAdapter.setMonth(month);
        wetFeeAdapter.setNewData(newmdata);

        // Fee type "1" is charged per month, and any other type counts as the row's deposit. For
        // one row with a selected option priced 10 monthly and 100 deposit over 3 months, the
        // total is 10*3+100 = 130.00, and two such rows give 260.00.
        double totalfee = 0;
        double yajin = 0;
        for (int i = 0; i < newmdata.size(); i++) {
            yajin = 0; // each row pays its own deposit, if its options carry one
            for (int j = 0; j < newmdata.get(i).getData().size(); j++) {
                if (newmdata.get(i).getData().get(j).getSelected() == 1) {
                    for (int k = 0; k < newmdata.get(i).getData().get(j).getFeeInfo().size(); k++) {
                        if (newmdata.get(i).getData().get(j).getFeeInfo().get(k).getFeeType().equals("1")) {

                            totalfee += newmdata.get(i).getData().get(j).getFeeInfo().get(k).getFeeScale() * month;

                        } else {
                            // When several non-monthly fees are selected in one row, the last one
                            // read overwrites the earlier ones, so a row adds at most one deposit.
                            yajin = newmdata.get(i).getData().get(j).getFeeInfo().get(k).getFeeScale();
                        }
                    }
                }
            }
            totalfee += yajin;
        }
        // The pattern always prints two decimals and at least one integer digit, for example 0.00
        // or 130.00.
        DecimalFormat df = new DecimalFormat("#0.00");
        tvTotalAmount.setText("总计：" + df.format(totalfee) + "元");
    }
}
