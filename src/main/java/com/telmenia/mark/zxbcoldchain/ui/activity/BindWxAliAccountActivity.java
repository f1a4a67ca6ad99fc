/*
 * Lets the user bind a WeChat or an Alipay account, chosen by the integer "type" intent extra. A
 * value of 1 selects WeChat, and any other value selects Alipay, including the default 0 used when
 * the extra is missing. initViewsAndEvents sets the labels and pre-fills the field from the stored
 * "wxcode" or "alicode" preference. The apply button checks the field and calls bindwx or bindali,
 * each of which sends the text through apiUtil and closes the screen when the JSON reply's
 * "success" is true. The type field is the state shared by startup and the click handler.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import okhttp3.Call;

public class BindWxAliAccountActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_account_val)
    EditText etAccountVal;

    /**
     * Set once in initViewsAndEvents; 1 means WeChat and every other value means Alipay, both for
     * the labels and for the click branch.
     */
    int type;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_wxali_account;
    }

    @Override
    protected void initViewsAndEvents() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleTv.setText("微信账号绑定");
            tvName.setText("微信账号");
            etAccountVal.setHint("请输入微信账号");
            // The field is pre-filled only when the stored value passes CommonUtils.checkNull, the
            // same has-content test the apply button uses; otherwise the hint stays visible.
            if (CommonUtils.checkNull((String) SPUtils.get(context, "wxcode", ""))) {
                etAccountVal.setText((String) SPUtils.get(context, "wxcode", ""));
            }
        } else {
            titleTv.setText("支付宝账号绑定");
            tvName.setText("支付宝账号");
            etAccountVal.setHint("请输入支付宝账号");
            if (CommonUtils.checkNull((String) SPUtils.get(context, "alicode", ""))) {
                etAccountVal.setText((String) SPUtils.get(context, "alicode", ""));
            }
        }
    }


    @OnClick({R.id.return_iv, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_apply:
                // Text that fails checkNull never reaches the network and only produces the
                // invalid-account toast.
                if (CommonUtils.checkNull(etAccountVal.getText().toString())) {
                    if (type == 1)
                        bindwx();
                    else {
                        bindali();
                    }
                } else {
                    Toast.makeText(context, "请输入有效账号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void bindali() {
        apiUtil.bind_ali_account(etAccountVal.getText().toString(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // checktoken gets a callback that re-runs bindali with the current field text when
                // the token updater fires; the reply is still parsed below in this same call.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        bindali();
                    }
                });
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The empty-string prefix turns a null "info" into the text "null" instead of
                    // passing null to makeText.
                    Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindwx() {
        apiUtil.bind_wx_account(etAccountVal.getText().toString(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Same token retry as in bindali, re-running bindwx.
                checktoken(response, new TokenUpdater() {
                    @Override
                    public void updated() {
                        bindwx();
                    }
                });
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
