/*
 * Binds a scanned cold-chain device to a leased order. initViewsAndEvents takes the order bean
 * from the "data" extra, shows its department and loads the order detail for display. The scan row
 * checks camera permission and opens CaptureActivity. Its result comes back through
 * onActivityResult to binddevice, which turns the scanned text into a device id held in deviceId.
 * The operate button sends the order id and that device id to cold_bind_device and closes on
 * success. Each response first goes to checktoken with a TokenUpdater that repeats the same
 * request.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.acker.simplezxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.LeaseColdOrderDetail;
import com.telmenia.mark.zxbcoldchain.bean.LeasedOrder;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

public class SellLeaseColdActivity extends BaseActivity {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_code)
    TextView tvCode;
    private static final int REQ_CODE_PERMISSION = 0x1111;
    LeasedOrder.DataBean.RowsBean bean;
    String orderId;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_selllease_cold;
    }

    @Override
    protected void initViewsAndEvents() {
        // The extra must be a RowsBean; if it is absent, the next line throws on a null bean.
        bean = (LeasedOrder.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        orderId=bean.getOrderId();
        tvBasename.setText(bean.getDept_name());
        getdetail();
    }

    /**
     * Fills the variety name and test time from the detail response. The updater passed to
     * checktoken reissues this same request, and the current response is still parsed after
     * checktoken returns.
     */
    private void getdetail() {
            apiUtil.get_coldbind_order_detail(orderId, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }
                @Override
                public void onResponse(String response) {
                    try {
                        checktoken(response,new TokenUpdater() {
                            @Override
                            public void updated() {
                                getdetail();
                            }
                        });
                        // Only JsonSyntaxException is caught here. On success, the
                        // getData().getForzenInfo() chain expects both objects to be present.
                        LeaseColdOrderDetail detail = gson.fromJson(response, LeaseColdOrderDetail.class);
                        Log.d("coldinfo",String.valueOf(detail));
                        if (detail != null&&detail.isSuccess()) {
                            tvNum.setText(detail.getData().getForzenInfo().getVarietyName()+"-"+
                                    detail.getData().getForzenInfo().getVarietyDetailName());
                            tvTime.setText(detail.getData().getForzenInfo().getTestTime());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Stays null until binddevice receives a non-empty "data" value; btn_opt refuses to bind until
     * then.
     */
    String deviceId;
    @OnClick({R.id.return_iv, R.id.ll_scan, R.id.btn_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.ll_scan:
                // Without camera permission, this branch requests it and returns without opening
                // the scanner.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_PERMISSION);
                    return;
                } else {
                    // 有权限，进行扫码
                    startCaptureActivityForResult();
                }
                break;
            case R.id.btn_opt:
                // Binding proceeds only when a device id has been looked up from a scan.
                if (CommonUtils.checkNull(deviceId)) {
                    bindeviceId(deviceId);
                }else {
                    Toast.makeText(context,"请先正确扫码获取设备编码",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 开始扫码
     */
    private void startCaptureActivityForResult() {
        // CaptureActivity reads these options from the bundle stored under "SETTING_BUNDLE".
        Intent intent = new Intent(context, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        // REQ_CODE_CAMERA is how onActivityResult recognises this scan's result.
        startActivityForResult(intent, REQ_CODE_CAMERA);
    }

    protected static final int REQ_CODE_CAMERA = 0xF0F0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_CAMERA) {
            switch (resultCode) {
                case RESULT_OK:
                    // On RESULT_OK, data is expected to carry the decoded text under
                    // "SCAN_RESULT".
                    String url = data.getStringExtra("SCAN_RESULT");
                    Log.v("srg", url);
                    if (CommonUtils.checkNull(url)) {
                        // The scanned text is sent as the MAC value to get_deviceId_by_mac.
                        binddevice(url);
                    }
                    break;
                case RESULT_CANCELED:
                    // A cancel with no data, such as backing out of the scanner, shows no toast.
                    if (data != null) {
                        Toast.makeText(context,"取消",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    private void binddevice(String url) {
        apiUtil.get_deviceId_by_mac(url, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response,new TokenUpdater() {
                        @Override
                        public void updated() {
                            binddevice(url);
                        }
                    });
                    JSONObject jsonObject = JSON.parseObject(response);
                    // tvCode and deviceId change only when "data" has content. A later scan whose
                    // lookup returns nothing leaves the earlier device id in place.
                    if (CommonUtils.checkNull(jsonObject.getString("data"))) {
                        tvCode.setText(url);
                        deviceId = jsonObject.getString("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void bindeviceId(String data) {
        // bean.getOrderId() gives the same value stored in orderId at start-up.
        apiUtil.cold_bind_device(bean.getOrderId(), data, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                try {
                    checktoken(response,new TokenUpdater() {
                        @Override
                        public void updated() {
                            bindeviceId(data);
                        }
                    });
                    // A null parse result goes to the plain failure toast. A response without
                    // "success" makes getBoolean return null, and unboxing it throws into the
                    // catch below, so no toast appears.
                    if (JSON.parseObject(response)!=null&&JSON.parseObject(response).getBoolean("success")){
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        if (JSON.parseObject(response)!=null){
                            Toast.makeText(context,"绑定失败:"+JSON.parseObject(response).getString("info"),Toast.LENGTH_SHORT).show();

                        }else {
                            Toast.makeText(context,"绑定失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
