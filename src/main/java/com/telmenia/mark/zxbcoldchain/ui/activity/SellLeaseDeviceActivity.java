/*
 * Shows the devices of one leased or sold cold-chain order, lets the user scan a code for each
 * device row, and submits all resolved device ids in one bind request. The order arrives as a
 * serialized extra, and initViewsAndEvents fills the header and adapter before initdata fetches
 * the rows. Tapping a row calls updateId, which stores the row index in position and opens the
 * scanner. onActivityResult passes the scanned text to getid, which looks up a device id and
 * writes it into the row at position. The bind button runs bindeviceIds, and bind closes the
 * screen once the server reports success.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.acker.simplezxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.adapter.AddDeviceAdapter;
import com.telmenia.mark.zxbcoldchain.bean.LeaseDeviceDetail;
import com.telmenia.mark.zxbcoldchain.bean.LeasedOrder;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SellLeaseDeviceActivity extends BaseActivity implements AddDeviceAdapter.ScanListner {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rl_storage)
    RecyclerView rlStorage;
    @BindView(R.id.tv_basename)
    TextView tvBasename;
    @BindView(R.id.tv_coldname)
    TextView tvColdname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Order passed in under the "data" extra; its service item, order id and header fields are
     * read once in initViewsAndEvents, and bind reads its order id again.
     */
    LeasedOrder.DataBean.RowsBean bean;


    /**
     * Starts empty, so the list shows no rows until initdata's response hands the device rows to
     * the adapter.
     */
    List<LeaseDeviceDetail.DataBean.DeviceParamBean> mdata = new ArrayList<>();

    AddDeviceAdapter addDeviceAdapter;
    String orderId;

    int type = 0;//冷链服务种类0，租赁 >0销售

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_slease_device;
    }


    @Override
    protected void initViewsAndEvents() {
        bean = (LeasedOrder.DataBean.RowsBean) getIntent().getSerializableExtra("data");
        // The service item must be a numeric string, or parseInt throws here; for example "0"
        // keeps lease mode and "2" turns on sale mode below.
        type = Integer.parseInt(bean.getServiceItem());
        orderId = bean.getOrderId();
        tvColdname.setText(bean.getColdName());
        tvNum.setText(bean.getDeviceNum());
        tvTime.setText(bean.getOrderTime());
        tvBasename.setText(bean.getDept_name());

        addDeviceAdapter = new AddDeviceAdapter(mdata);
        addDeviceAdapter.setScanListner(this);
        // Only a positive type sets adapter type 1; zero and negative values keep the adapter's
        // default.
        if (type > 0) {
            addDeviceAdapter.setType(1);
        }
        CommonUtils.setRecycleVertical(rlStorage, context);
        rlStorage.setAdapter(addDeviceAdapter);

        initdata();
    }

    private void initdata() {

        apiUtil.get_wetbind_order_detail(orderId, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Only an expired token triggers a reload after refreshing. Any other failure is
                // told and leaves the list as it is.
                if (e instanceof TokenException) {
                    updateToken(new TokenUpdater() {
                        @Override
                        public void updated() {
                            initdata();
                        }
                    });
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                // The token check runs before parsing; if it refreshes, initdata is called again,
                // while this response is still parsed below.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        initdata();
                    }
                });
                try {
                    LeaseDeviceDetail deviceDetail = gson.fromJson(response, LeaseDeviceDetail.class);
                    // A response without data leaves the list and base name as they were; a parse
                    // error is only printed.
                    if (deviceDetail.getData() != null) {
                        addDeviceAdapter.setNewData(deviceDetail.getData().getDeviceParam());
                        // Replaces the base name taken from the intent with the one in the fetched
                        // order info.
                        tvBasename.setText(deviceDetail.getData().getOrderInfo().getDeptName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.btn_opt, R.id.return_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;

            case R.id.btn_opt:
                bindeviceIds();
                break;
        }
    }

    @Override
    public void updateId(int position) {

        // Without camera permission only the permission request is made, so the scanner is not
        // opened by this call.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {// 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_PERMISSION);
        } else {
            // 有权限，进行操作。
            startCaptureActivityForResult();
        }
        // Stored for getid, which writes the scanned device into this row when the lookup reply
        // arrives.
        this.position = position;

    }


    /**
     * Settings go in the "SETTING_BUNDLE" extra that the CaptureActivity library reads; the 0xF0F0
     * request code is matched again in onActivityResult.
     */
    private void startCaptureActivityForResult() {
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
        startActivityForResult(intent, 0xF0F0);
    }

    private static final int REQ_CODE_PERMISSION = 0x1111;
    /**
     * Index into the adapter data of the row being scanned, shared by updateId and getid.
     */
    int position;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        switch (requestCode) {
            case 0xF0F0:
                if (resultCode == RESULT_OK) {
                    // 显示扫描到的内容
                    final String url = data.getStringExtra("SCAN_RESULT");
                    Toast.makeText(this, url, Toast.LENGTH_SHORT).show();
                    Log.v("srg", url);
                    // Only text that passes CommonUtils.checkNull is sent for lookup.
                    if (CommonUtils.checkNull(url)) {
                        getid(url);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancel toast appears only when the scanner returned an Intent.
                    if (data != null) {
                        Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
                    }
                }
        }

    }

    /**
     * Resolves scanned text through get_deviceId_by_mac; after a token refresh the same text is
     * looked up again.
     */
    private void getid(final String url) {
        apiUtil.get_deviceId_by_mac(url, new CallBackUtil.CallBackString() {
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
                            getid(url);
                        }
                    });
                    JSONObject jsonObject = JSON.parseObject(response);
                    // A usable "data" string is the device id. For example, scanning text A that
                    // returns id 42 sets the row's mac to A and its deviceId to 42.
                    if (CommonUtils.checkNull(jsonObject.getString("data"))) {
                        // position is read when the reply arrives, not when the scan started, so
                        // the row chosen last receives the result.
                        addDeviceAdapter.getData().get(position).setMac(url);
                        addDeviceAdapter.getData().get(position).setDeviceId(jsonObject.getString("data"));
                        addDeviceAdapter.notifyDataSetChanged();

                    } else {
                        // When no id comes back, the server's "info" text is shown and the row is
                        // left unchanged.
                        Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds one object of tmpId and deviceId per row, in row order. For example, with three rows
     * where row 2 has no id, the toast names "设备2", and no request is sent.
     */
    private void bindeviceIds() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < addDeviceAdapter.getData().size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tmpId", addDeviceAdapter.getData().get(i).getTmpId());
            // Stops at the first row whose device id fails CommonUtils.checkNull, so a partial
            // list is never submitted.
            if (!CommonUtils.checkNull(addDeviceAdapter.getData().get(i).getDeviceId())) {
                Toast.makeText(context, "设备" + (i + 1) + "未关联设备，请继续扫码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                jsonObject.put("deviceId", addDeviceAdapter.getData().get(i).getDeviceId());
            }
            jsonArray.add(jsonObject);
        }
        // Sends the array as JSON text, shaped like [{"tmpId":…,"deviceId":…}].
        bind(jsonArray.toJSONString());


    }

    private void bind(final String deviceInfo) {
        apiUtil.wet_bind_device(bean.getOrderId(), deviceInfo, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // After a token refresh the same deviceInfo string is posted again for the
                    // same order.
                    checktoken(response, new TokenUpdater() {
                        @Override
                        public void updated() {
                            bind(deviceInfo);
                        }
                    });
                    // Success is read from the "success" field of the parsed reply.
                    if (JSON.parseObject(response) != null && JSON.parseObject(response).getBoolean("success")) {
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on failure it stays open with the
                        // scanned ids kept, so the user can press bind again.
                        finish();
                    } else {
                        if (JSON.parseObject(response) != null) {
                            // Shows the server's "info" reason when the reply parses; an
                            // unparsable reply gets only the plain failure message.
                            Toast.makeText(context, "绑定失败:" + JSON.parseObject(response).getString("info"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
