/*
 * Hub screen for a task's value-added services. It reads the "data" row from its intent and
 * forwards that same row under "data" to whichever of the five service screens is tapped. The
 * header option button, shown with its own image, opens the paid-service screen, and the return
 * button closes this screen.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;

public class ValueAddActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.btn_ask)
    TextView btnAsk;
    @BindView(R.id.btn_alarm)
    TextView btnAlarm;
    @BindView(R.id.btn_ctl_tmp)
    TextView btnCtlTmp;
    @BindView(R.id.btn_ctl_cold)
    TextView btnCtlCold;
    Mainbean.DataBean.RowsBean bean;
    @BindView(R.id.iv_opt)
    ImageView ivOpt;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_value;
    }

    @Override
    protected void initViewsAndEvents() {
        ivOpt.setImageResource(R.mipmap.ygxm);
        btnOpt.setVisibility(View.VISIBLE);
        titleTv.setText("增值服务");
        // Null when no row was passed. It is forwarded unchanged, and TempCtlActivity treats a
        // missing row as something other than order mode.
        bean = (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
    }

    @OnClick({R.id.return_iv,R.id.btn_ask, R.id.btn_alarm, R.id.btn_ctl_tmp, R.id.btn_ctl_cold,R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_ask:
                Intent ask = new Intent(context, ConsultActivity.class);
                ask.putExtra("data", bean);
                startActivity(ask);
                break;
            case R.id.btn_alarm:
                Intent alarm = new Intent(context, SetAlarmActivity.class);
                alarm.putExtra("data", bean);
                startActivity(alarm);
                break;
            // Only "data" is passed, not "str", so TempCtlActivity opens in ordering mode whenever
            // the row is present.
            case R.id.btn_ctl_tmp:
                Intent tempctl = new Intent(context, TempCtlActivity.class);
                tempctl.putExtra("data",bean);
                startActivity(tempctl);
                break;
            case R.id.btn_ctl_cold:
                Intent coldctl = new Intent(context, ColdCtlActivity.class);
                coldctl.putExtra("data",bean);
                startActivity(coldctl);
                break;
            // Opens PayedServiceActivity for the same row that every other service screen
            // receives.
            case R.id.btn_opt:
                Intent payedservice=new Intent(context, PayedServiceActivity.class);
                payedservice.putExtra("data",bean);
                startActivity(payedservice);
                break;
        }
    }
}
