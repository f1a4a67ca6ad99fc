/*
 * Shows the user's profile from stored preferences and lets the nickname be changed.
 * initViewsAndEvents fills the nickname, base and phone fields from SPUtils. The confirm button
 * sends the typed nickname through apiUtil.update_nickname, and on success stores it under
 * "userName" so later visits show it. The back control closes the screen, and a tap on the avatar
 * does nothing.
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
import com.telmenia.mark.zxbcoldchain.network.okhttp.TokenException;
import com.telmenia.mark.zxbcoldchain.ui.widget.CircleImageView;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import okhttp3.Call;

public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_jidi)
    TextView etJidi;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    /**
     * Nickname captured on each confirm click; onResponse reads this field, so it holds the value
     * that was sent rather than whatever is typed later.
     */
    String userName;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_persional_info;
    }

    @Override
    protected void initViewsAndEvents() {
        // A stored "userName" wins; the "wxname" value is used only when userName fails checkNull,
        // and if both fail the field keeps its layout text.
        if (CommonUtils.checkNull((String) SPUtils.get(this, "userName", ""))) {
            etNickname.setText((String) SPUtils.get(this, "userName", ""));
        }else {
            if (CommonUtils.checkNull((String) SPUtils.get(context, "wxname", ""))) {
                etNickname.setText((String) SPUtils.get(context, "wxname", ""));
            }
        }
        // Base name and account are read-only text views filled from "deptName" and "account";
        // each keeps its layout default when the stored value fails checkNull.
        if (CommonUtils.checkNull((String) SPUtils.get(this, "deptName", ""))) {
            etJidi.setText((String) SPUtils.get(this, "deptName", ""));
        }
        if (CommonUtils.checkNull((String) SPUtils.get(this, "account", ""))) {
            etPhone.setText((String) SPUtils.get(this, "account", ""));
        }
    }


    @OnClick({R.id.return_iv, R.id.btn_opt, R.id.iv_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_opt:
                userName = etNickname.getText().toString();
                // Only text accepted by checkNull is sent; otherwise a toast asks for a valid
                // nickname and no request is made.
                if (CommonUtils.checkNull(userName)) {
                    apiUtil.update_nickname(userName, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            // A token error renews the token and sends the nickname again; any
                            // other failure is shown.
                            if (e instanceof TokenException) {
                                updateToken(new TokenUpdater() {
                                    @Override
                                    public void updated() {
                                        // Re-runs the whole click with the same view, so the
                                        // nickname is read from the field again before it is
                                        // resent.
                                        onViewClicked(view);
                                    }
                                });
                            } else {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // On success the new name is saved under "userName", which
                            // initViewsAndEvents reads first on the next visit; otherwise the
                            // server's "info" text is shown.
                            if (jsonObject.getBoolean("success")) {
                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                SPUtils.put(context, "userName", userName);
                            } else {
                                Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "请输入有效的用户昵称", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_header:
                break;
        }
    }
}
