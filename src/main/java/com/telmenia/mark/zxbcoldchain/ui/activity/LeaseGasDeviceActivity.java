/*
 * Runs the order screen for renting gas component services. It loads the service list and fee
 * schedule from the server, lets the user pick services and a month count, keeps a running total,
 * and places the order before passing payment to a popup. The service rows live in gasAdapter, and
 * each update() call rebuilds the fee list, the total and the services JSON from the rows'
 * selected flags and the shared month field. The screen closes when the popup is dismissed or when
 * a type 1 event arrives on the event bus.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.support.v7.widget.RecyclerView;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.FeeAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.GasAdapter;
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

/**
 * Implements GasAdapter's listener interface, and the activity hands itself to the adapter when it
 * creates it.
 */
public class LeaseGasDeviceActivity extends BaseActivity implements GasAdapter.UpdataPriceLinstner {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_type)
    RecyclerView rlType;
    @BindView(R.id.tv_use_time)
    EditText tvUseTime;
    @BindView(R.id.rl_fee)
    RecyclerView rlFee;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    /**
     * Lease length in months, applied to every selected service. It starts at 1 and changes only
     * when a positive whole number is typed into tvUseTime.
     */
    int month=1;
    GasAdapter gasAdapter;
    FeeAdapter feeAdapter;
    /**
     * Order total in yuan. Each update() resets it to zero and sums it again, so it never carries
     * amounts from an earlier selection.
     */
    double totalfee=0;
    Mainbean.DataBean.RowsBean bean;
    /**
     * JSON array of the selected services, sent with the order. It stays an empty string while no
     * service is selected.
     */
    String services="";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_relet;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("气体组件设备租赁");
        // Task row passed in by the caller, or null without one; the order then names no task
        // and the server refuses it.
        bean= (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");

        // The adapter gets this activity as its listener before any data arrives; initdata() fills
        // its rows later.
        gasAdapter=new GasAdapter(this);
        CommonUtils.setRecycleHorizontal(rlType,context);
        rlType.setAdapter(gasAdapter);
        initdata();
        feeAdapter=new FeeAdapter();
        CommonUtils.setRecycleVertical(rlFee,context);
        rlFee.setAdapter(feeAdapter);
        tvUseTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Blank, zero or negative input leaves month unchanged and skips the recount.
                    // For example, "3" sets month to 3 and recomputes, and "-2" is ignored. Text
                    // that fails to parse, such as a value beyond int range, shows the
                    // invalid-month toast.
                    if(CommonUtils.checkNull(s.toString())&&Integer.parseInt(s.toString())>0){
                        month=Integer.parseInt(s.toString());
                        update();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请填写正确的月数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Apply is clickable only while the agreement box is ticked, and the listener below keeps
        // the two in step.
        btnApply.setClickable(cbAgree.isChecked());
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setClickable(isChecked);
            }
        });
    }

    /**
     * Loads the service detail list. On a TokenException it refreshes the token and calls itself
     * again; any other failure is dropped without a message and leaves the list empty.
     */
    private void initdata() {
        apiUtil.get_service_detail("8", new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if(e instanceof TokenException){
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
                // checktoken gets a callback that reruns this load, and the parsing below still
                // runs on the same response.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                FeeinfoBean feeinfoBean;
                try{
                    feeinfoBean=gson.fromJson(response,FeeinfoBean.class);
                    // Builds the note with one line per service. For example, service "A" with fee
                    // type "Rent" at scale 100 gives "A:Rent100元/月;" followed by a newline.
                    String info="";
                    if (feeinfoBean.getData()!=null){
                        for(int i=0;i<feeinfoBean.getData().size();i++){
                            info+=feeinfoBean.getData().get(i).getName()+":";
                            for (int j=0;j<feeinfoBean.getData().get(i).getFeeInfo().size();j++){
                                info+=feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName()+
                                        feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale()+
                                        "元/月;";
                            }
                            info+="\n";
                        }
                        if (CommonUtils.checkNull(info)){
                            tvNote.setText(info);
                        }
                        // An empty list leaves the adapter's current rows in place. A parse error
                        // is only printed, so the screen keeps its previous state.
                        if (feeinfoBean.getData().size()>0){
                            gasAdapter.setNewData(feeinfoBean.getData());
                        }
                    }

                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        // Runs on the main thread. Only type 1 acts: it shows the payment-complete toast and
        // closes the screen, and other types are ignored.
        if(event.getType()==1){
            Toast.makeText(context,"已完成支付",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick({R.id.return_iv, R.id.cb_agree, R.id.btn_apply, R.id.service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class,"",2);
                break;
            case R.id.btn_apply:
                // services is filled only by update() and only with a selection, so this check
                // blocks an order while nothing is selected.
                if (CommonUtils.checkNull(services)){
                    takeorder();
                }else{
                    Toast.makeText(context,"请选择服务",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void takeorder() {
        // Sends the task id, or an empty one when there is no task row, together with the services
        // JSON. A TokenException refreshes the token and resends; any other failure shows the
        // network error toast.
        apiUtil.add_order_gas(bean == null ? "" : bean.getTaskId(), services, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                if(e instanceof TokenException){
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                } else Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder();
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    if (orderResultBean.isSuccess()) {
                        // On success the order data goes to the payment popup. Dismissing the
                        // popup shows the cancelled toast and closes this screen.
                        PopWindowManager.getInstance(context).showPay(LeaseGasDeviceActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
                            @Override
                            public void dimiss() {
                                Toast.makeText(context,"已取消支付",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    } else {
                        // A refused order shows the server's info text, and a body that fails to
                        // parse shows the plain failure toast.
                        Toast.makeText(context, "下单失败：" + orderResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void update() {
        // Starts from scratch: services, the JSON array, the total and the fee list all begin
        // empty, so a deselected row drops out on the next call.
        services="";
        JSONArray sevices=new JSONArray();
        totalfee=0;
        List<FeeinfoBean.DataBean.FeeInfoBean>mdata=new ArrayList<>();
        for(int i=0;i<gasAdapter.getData().size();i++){
            JSONObject jsonObject=new JSONObject();
            for(int j=0;j<gasAdapter.getData().get(i).getFeeInfo().size();j++){
                if(gasAdapter.getData().get(i).getSelected()==1) {
                    // Copies the service name onto each fee item before the item joins the list
                    // handed to feeAdapter.
                    gasAdapter.getData().get(i).getFeeInfo().get(j).setFeename(
                            gasAdapter.getData().get(i).getName()
                    );
                    // fee type "2" is a one-off charge, others are billed per month
                    if(gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeType().equals("2")) {
                        totalfee += gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeScale();
                    }else{
                        // For example, a monthly fee of 120 with month 3 adds 360, while a type
                        // "2" fee of 50 adds 50 whatever the month count.
                        totalfee+=gasAdapter.getData().get(i).getFeeInfo().get(j).getFeeScale()*month;
                    }
                    mdata.add(gasAdapter.getData().get(i).getFeeInfo().get(j));
                }
            }
            // Each selected service adds one serviceId and months entry, with the same month for
            // all. A selected service with no fee items still gets an entry but adds nothing to
            // the total.
            if(gasAdapter.getData().get(i).getSelected()==1) {
                try {
                    jsonObject.put("serviceId", gasAdapter.getData().get(i).getId());
                    jsonObject.put("months", month);
                    sevices.add(jsonObject);
                }catch (JSONException e ){
                    e.printStackTrace();
                }
            }
        }
        // Left empty when nothing is selected, so apply asks for a service.
        if (!sevices.isEmpty()) services= sevices.toJSONString();
        // Hands the collected fee items and the month to feeAdapter, then shows the total
        // formatted by getPrice after "合计：".
        feeAdapter.setNewData(mdata);
        feeAdapter.setMonth(month);
        tvTotalAmount.setText("合计："+CommonUtils.getPrice(totalfee)+"元");
    }

    @Override
    public void updata(int pp,int p,int select) {

    }
}
