/*
 * Runs the screen for creating a measurement order, where the user picks a park, a main class and
 * then a subclass, and a date. Park and main-class lists and the fee details are fetched when the
 * screen opens. Picking a main class fetches its subclasses and opens the subclass picker at once.
 * Fees are summed into the rent and deposit fields to build the note and total text. On submit,
 * the picks are checked and sent as a one-element JSON array, and the payment popup closes the
 * screen when dismissed.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.BaseListBean;
import com.telmenia.mark.zxbcoldchain.bean.FeeinfoBean;
import com.telmenia.mark.zxbcoldchain.bean.OrderResultBean;
import com.telmenia.mark.zxbcoldchain.bean.VarietisBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.DateUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMeasureActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_typename)
    TextView tvTypename;
    @BindView(R.id.tv_m_total)
    TextView tvMTotal;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.tv_note)
    TextView tvNote;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_measure;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("新增任务");
        // Loads the park list for pvOptions. baselist takes whatever the response holds, but the
        // picker is filled only when that list is non-empty.
        apiUtil.get_base_list(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                BaseListBean baseListBean = gson.fromJson(response, BaseListBean.class);

                baselist = baseListBean.getData();

                if (baselist != null && baselist.size() > 0) {

                    // The null second and third lists leave a single column.
                    pvOptions.setPicker(baselist, null, null);

                }
            }
        });
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override

            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes baselist, the same list given to setPicker, so the positions
                // match. The list is empty or missing when its fetch failed.
                if (baselist == null || baselist.size() <= 0)

                    return;

                baseId = baselist.get(options1).getId();
                tvBasename.setText(baselist.get(options1).getName());

            }

        })

                .setTitleText("请选择园区").build();
        // The picker shows only year, month and day. The choice is stored in time as a yyyy-MM-dd
        // string, and time is the first thing checked on submit.
        timePickerView =
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //Date 时间   View 点击的控件
                        tvTime.setText(DateUtils.getDateToString(date, "yyyy-MM-dd"));
                        time = DateUtils.getDateToString(date, "yyyy-MM-dd");

                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消") //取消按钮文字
                        .setSubmitText("确定") //确认按钮文字
                        .setTitleSize(20) //标题文字大小
                        .setTitleText("请选择时间")//标题文字
                        .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(false) //是否循环滚动
                        .setLabel("年", "月", "日", null, null, null)
                        .isCenterLabel(false) //是否只显示中间的label,false则每项后面都显示对应label
                        .isDialog(false)//是否以Dialog进行显示
                        .build();

        // Builds the main-class picker. Its list is filled by the get_varity_list response further
        // down, and options1 indexes that same mdata1 list.
        varoption1 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override

            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                varietyId = mdata1.get(options1).getId();

                varietyname = mdata1.get(options1).getName();

                // The subclass belongs to the previous main class, so it is dropped until one of
                // the new main class is picked.
                varietyDetailId = "";

                tvTypename.setText("");

                // The subclass list is requested for the id just chosen. On response the subclass
                // picker opens by itself, so a second tap is not needed.
                apiUtil.get_varity_detail_list(varietyId, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        // mdata2 is replaced on every main-class pick, so varoption2 indexes
                        // always refer to the subclasses of the latest main class.
                        mdata2 = gson.fromJson(response, VarietisBean.class).getData();

                        varoption2.setPicker(mdata2);

                        varoption2.show();

                    }
                });

            }

        })

                .setTitleText("请选择大类").build();

        // Builds the subclass picker. It is only filled and shown from the subclass fetch above.
        varoption2 = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {

            @Override

            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                if (mdata2 == null || mdata2.size() <= 0)

                    return;

                varietyDetailId = mdata2.get(options1).getId();

                varietyDetailname = mdata2.get(options1).getName();

                // With main class "A" and subclass "B", the row shows "A--B".
                tvTypename.setText(varietyname + "--" + varietyDetailname);


            }

        })

                .setTitleText("请选择小类").build();

        // Fills the main-class picker. Until this responds, mdata1 stays null.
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

        getinfo();
    }

    /**
     * Fetches the fee details for service "6" and turns them into the note text and the total. If
     * checktoken triggers a token update, the whole request is run again through getinfo.
     */
    private void getinfo() {
        apiUtil.get_service_detail("6",new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            getinfo();
                        }
                    });
                    FeeinfoBean feeinfoBean = gson.fromJson(response, FeeinfoBean.class);
                    String info = "";
                    if (feeinfoBean.getData() != null) {
                        for (int i = 0; i < feeinfoBean.getData().size(); i++) {
                            // Only names that pass checkNull are written as a "name:" heading. A
                            // group without a name still lists its fees.
                            if (CommonUtils.checkNull(feeinfoBean.getData().get(i).getName())) {
                                info += feeinfoBean.getData().get(i).getName() + ":";
                            }
                            for (int j = 0; j < feeinfoBean.getData().get(i).getFeeInfo().size(); j++) {
                                // Fee type "1" counts as rent in price, and every other type
                                // counts as deposit in yajin. For example, a type "1" fee of 10
                                // and a type "2" fee of 50 give price 10 and yajin 50.
                                if (feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeType().equals("1")) {
                                    price+=feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                                }else
                                    yajin+=feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale();
                                // Each fee is appended as its type name and amount followed by
                                // 元/月;, and each group ends with a newline.
                                info += feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeTypeName() + feeinfoBean.getData().get(i).getFeeInfo().get(j).getFeeScale() + "元/月;";
                            }
                            info += "\n";
                        }
                        tvNote.setText(info);
                        // Rent is counted for a single time, so the example of 10 and 50 gives a
                        // total of 60, formatted by getPrice.
                        double totalprice = price*1 + yajin;
                        tvTotalAmount.setText("租金："+"共"+price+"元/次"+" * " + "1"+"次"+" + 押金："+"共"+yajin+"元"+"\n 合计：" + CommonUtils.getPrice(totalprice) + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    OptionsPickerView pvOptions;

    TimePickerView timePickerView;

    /**
     * Starts empty so the park picker's guard works before the list arrives. The get_base_list
     * response replaces it.
     */
    List<BaseListBean.DataBean> baselist = new ArrayList<>();

    List<VarietisBean.DataBean> mdata1;

    List<VarietisBean.DataBean> mdata2 = new ArrayList<>();

    OptionsPickerView varoption1, varoption2;

    String varietyId, varietyDetailId, varietyname, varietyDetailname;

    /**
     * baseId is set only by the park picker. It is sent as its own argument to
     * add_order_measure_cold, not inside the JSON.
     */
    private String time, baseId;

    /**
     * These are the running sums that getinfo adds fees into. Both start at zero.
     */
    double price =0,yajin=0;

    @OnClick({R.id.btn_pay, R.id.ll_sel_based, R.id.ll_sel_type, R.id.ll_end_time, R.id.return_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_sel_based:
                pvOptions.show();
                break;
            case R.id.ll_sel_type:
                varoption1.show();
                break;
            case R.id.ll_end_time:
                timePickerView.show();
                break;
            case R.id.btn_pay:
                // A value that passes checkNull is treated as present. The checks run in this
                // order: date, park, main class, subclass. Only the first missing one gets a
                // toast.
                if (!CommonUtils.checkNull(time)) {
                    Toast.makeText(context, "请选择测量时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonUtils.checkNull(baseId)) {
                    if (CommonUtils.checkNull(varietyId)) {
                        if (CommonUtils.checkNull(varietyDetailId)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("varietyId",varietyId);
                            jsonObject.put("varietyDetailId",varietyDetailId);
                            jsonObject.put("testTime",time);
                            // The single JSON object is wrapped in brackets so the service
                            // argument is a one-element array string.
                            takeorder("["+jsonObject.toJSONString()+"]");
                        }else
                            Toast.makeText(context,"请选择小类",Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(context,"请选择大类",Toast.LENGTH_SHORT).show();
                }else
                    Toast.makeText(context,"请选择园区",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Closes this screen when an EventData of type 1 is posted on the main thread. Other types are
     * ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        if (event.getType() == 1) {
            finish();
        }
    }
    /**
     * Places the order and retries with the same service string if checktoken reports a token
     * update. On success it shows the payment popup with the returned order data and finishes when
     * that popup is dismissed. Otherwise it shows the server's info text.
     */
    private void takeorder(String service ) {
        apiUtil.add_order_measure_cold(baseId,service,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            takeorder(service);
                        }
                    });
                    OrderResultBean orderResultBean = gson.fromJson(response, OrderResultBean.class);
                    if (orderResultBean.isSuccess()) {
                        PopWindowManager.getInstance(context).showPay(AddMeasureActivity.this, orderResultBean.getData(), new PopWindowManager.PayPopDismissLinstner() {
                            @Override
                            public void dimiss() {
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
