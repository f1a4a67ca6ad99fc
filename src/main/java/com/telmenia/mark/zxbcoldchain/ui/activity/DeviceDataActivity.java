/*
 * Shows one device's latest readings and, for a time range the user picks, its chart data, both
 * fetched by the task id of the row passed in the "data" extra. The latest readings load once at
 * startup; chart data loads only after a valid start and end have been chosen. One date picker is
 * reused for both ends, with seletime telling the listener which end the current pick fills. The
 * top-right button sends a sync request for the same task id and shows the server's "info" text.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.ChartAdapter;
import com.telmenia.mark.zxbcoldchain.adapter.DeviceNewDataAdapter;
import com.telmenia.mark.zxbcoldchain.bean.ChatDataBean;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;
import com.telmenia.mark.zxbcoldchain.bean.NewDataBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class DeviceDataActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.iv_opt)
    ImageView ivOpt;
    @BindView(R.id.rl_type)
    RecyclerView rlType;
    @BindView(R.id.rl_fee)
    RecyclerView rlFee;
    DeviceNewDataAdapter deviceNewDataAdapter;
    ChartAdapter chartAdapter;
    Mainbean.DataBean.RowsBean bean;
    String taskId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    TimePickerView timePickerView;
    private String endTime;
    private String startTime;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_device_data;
    }

    @Override
    protected void initViewsAndEvents() {

        btnOpt.setVisibility(View.VISIBLE);
        ivOpt.setImageResource(R.mipmap.tongbu);

        titleTv.setText("设备数据");
        // The row arrives as a Serializable extra; its task id is the key for the readings, chart
        // and sync requests below.
        bean= (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        taskId=bean.getTaskId();

        deviceNewDataAdapter = new DeviceNewDataAdapter();
        CommonUtils.setRecycleVertical(rlType, context);
        rlType.setAdapter(deviceNewDataAdapter);

        chartAdapter = new ChartAdapter();
        CommonUtils.setRecycleVertical(rlFee, context);
        rlFee.setAdapter(chartAdapter);

        // First pick sets the start time, then the picker reopens for the end time
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (seletime == 1) {
                    startTime = DateUtils.getDateToString(date, "yyyy-MM-dd HH:mm:ss");
                    date1 = date.getTime();

                    seletime = 2;
                    // The same picker is shown again half a second after the start pick, reset to
                    // the current time, to take the end.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timePickerView.setDate(Calendar.getInstance());
                            timePickerView.setTitleText("请选择结束时间");
                            timePickerView.show();
                        }
                    }, 500);

                } else {
                    date2 = date.getTime();
                    // The comparison is strict, so an end equal to the start is rejected like an
                    // earlier one.
                    if (date2 > date1) {
                        long span = date2 - date1;
                        // 86400000 is the number of milliseconds in a day, and integer division
                        // drops any part day: a span of 30 days and 12 hours is 2,635,200,000 ms,
                        // giving 30, which passes, while 31 whole days gives 31 and is rejected.
                        long days = span / 86400000;
                        if (days > 30) {
                            Toast.makeText(context, "查询时间不能超过30天，请重新选择", Toast.LENGTH_SHORT).show();
                        } else {
                            // endTime is only set once the range passes both checks, so
                            // initchatdata always sees a start before the end and at most 30 whole
                            // days apart.
                            endTime = DateUtils.getDateToString(date, "yyyy-MM-dd HH:mm:ss");
                            tvTime.setText(startTime + "  至  " + endTime);
                            initchatdata();
                        }

                    } else {
                        Toast.makeText(context, "结束时间需大于开始时间，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        // Only the latest readings are requested here; the chart stays empty until a range is
        // chosen.
        initNewdata();
    }

    /**
     * Requests chart data for taskId between startTime and endTime and hands it to chartAdapter.
     * The adapter is only replaced when the reply parses, reports success and carries at least one
     * item, so a failed or empty reply leaves the previous chart shown.
     */
    private void initchatdata() {
        apiUtil.get_device_date_chart(taskId, startTime, endTime, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The callback given to checktoken repeats this same request.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initchatdata();
                    }
                });
                try{
                    ChatDataBean chatDataBean= gson.fromJson(response,ChatDataBean.class);
                    if(chatDataBean!=null){
                        if(chatDataBean.isSuccess()){
                            if(chatDataBean.getData()!=null&&chatDataBean.getData().size()>0){
                                chartAdapter.setNewData(chatDataBean.getData());
                            }
                        }
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initNewdata() {
        // Unlike the chart, the reply's data goes to the adapter without a success or size check.
        apiUtil.get_new_device_data(taskId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initNewdata();
                    }
                });
                // A reply that is not valid JSON is logged, and an empty one parses to null; both
                // leave the list unchanged.
                try{
                    NewDataBean dataBean= gson.fromJson(response,NewDataBean.class);
                    if(dataBean!=null){
                        deviceNewDataAdapter.setNewData(dataBean.getData());
                    }

                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.btn_opt, R.id.ll_sel_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_opt:
                apiUtil.update_gas_device(taskId, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try{
                            // Any parse or lookup exception is caught below and only logged, so no
                            // toast appears then.
                            JSONObject jsonObject=JSON.parseObject(response);
                            Toast.makeText(context, ""+jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.ll_sel_time:
                // Resetting to 1 makes each new selection start from the start time, even if an
                // earlier end pick was abandoned.
                seletime = 1;
                timePickerView.setTitleText("请选择开始时间");
                timePickerView.show();
                break;
        }
    }
    /**
     * 1 means the next pick is the start time, 2 means it is the end time.
     */
    int seletime = 1;
    /**
     * Created during construction, so the delayed reopen of the picker runs on the thread that
     * built the activity.
     */
    Handler handler=new Handler();
    /**
     * date1 holds the start and date2 the end, both in epoch milliseconds.
     */
    long date1;
    long date2;
}
