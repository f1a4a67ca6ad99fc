/*
 * Offers a choice between two lease screens and starts the chosen one, forwarding the row received
 * in the "data" extra when there is one.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.Mainbean;

public class LeaseDeviceActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.btn_gas_device)
    TextView btnGasDevice;
    @BindView(R.id.btn_wet_device)
    TextView btnWetDevice;

    Mainbean.DataBean.RowsBean bean;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lease_device;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("租赁设备");
        // bean may be null if the starter put no "data" extra; the buttons below check for that.
        bean= (Mainbean.DataBean.RowsBean) getIntent().getSerializableExtra("data");
    }

    @OnClick({R.id.return_iv, R.id.btn_gas_device, R.id.btn_wet_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_gas_device:
                // The extra is only added when a row was received, so the target screen gets no
                // "data" extra otherwise.
                Intent intent=new Intent(context,LeaseGasDeviceActivity.class);
                if(bean!=null){
                    intent.putExtra("data",bean);
                }
                context.startActivity(intent);
                break;
            case R.id.btn_wet_device:
                // Same forwarding as the gas button, but to the other lease screen.
                Intent intent2=new Intent(context,WetLeaseActivity.class);
                if(bean!=null){
                    intent2.putExtra("data",bean);
                }
                context.startActivity(intent2);
                break;
        }
    }
}
