/*
 * Links a WeChat login to a phone number. The user first requests an SMS code, then submits the
 * phone and code together with the "openid" and "wxname" values already held in preferences. A
 * 60-second CountDownTimer, built in initViewsAndEvents, locks the code button while it counts, so
 * initViewsAndEvents must run before any tv_code click starts it. On a successful reply the token,
 * login type, account and department name are saved and MainActivity opens. Leaving through the
 * back button deletes the stored openid first.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.LoginBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import okhttp3.Call;

public class BindWxLoginActivity extends BaseActivity {


    /**
     * Built in initViewsAndEvents and started only after the phone number passes isMobileNO.
     */
    private CountDownTimer timer;
    @BindView(R.id.line_old_word)
    TextView lineOldWord;
    @BindView(R.id.et_old_word)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.line_code_word)
    TextView lineCodeWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    String phone;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private String authcode;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("绑定手机号");
        // The timer runs 60000 ms with 1000 ms ticks; integer division shows, for example, 59870
        // ms remaining as 59秒.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks are delivered on a schedule, so the view reference is checked before it is
                // touched.
                if (tvCode != null) {

                    tvCode.setClickable(false);
                    tvCode.setText((l / 1000) + "秒");
                }

            }

            @Override
            public void onFinish() {
                tvCode.setText("重新发送");
                tvCode.setClickable(true);
            }
        };
    }






    @OnClick({R.id.return_iv, R.id.tv_code, R.id.btn_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                // Backing out removes the stored openid before the screen closes.
                SPUtils.remove(context, "openid");
                finish();
                break;
            case R.id.tv_code:
                phone = etPhone.getText().toString();
                // An invalid number does nothing: no timer, no request and no message.
                if (CommonUtils.isMobileNO(phone)) {
                    // The timer starts before the request, so the button locks even if the SMS
                    // call fails, because the failure callback is empty.
                    timer.start();
                    apiUtil.get_authCode(phone, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                break;
            case R.id.btn_binding:
                phone = etPhone.getText().toString();
                authcode = etCode.getText().toString();
                if (!CommonUtils.checkNull(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (!CommonUtils.checkNull(authcode)) {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // openid and wxname come from preferences and fall back to empty strings
                        // when absent.
                        apiUtil.bind_wx_phone((String) SPUtils.get(context, "openid", ""), phone, authcode, (String) SPUtils.get(context, "wxname", ""), new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                                // The reply needs both success and a non-null data object;
                                // otherwise the server's info text is shown.
                                if (loginBean.isSuccess() && loginBean.getData() != null) {
                                    if (loginBean.getData() != null && CommonUtils.checkNull(loginBean.getData().getDeptName()))
                                        SPUtils.put(context, "deptName", loginBean.getData().getDeptName());

                                    // User type "5" maps to login type 1, and any other value maps
                                    // to 2.
                                    if ("5".equals(loginBean.getData().getUserType())) {
                                        SPUtils.put(context, "logintype", 1);
                                    } else {
                                        SPUtils.put(context, "logintype", 2);
                                    }
                                    SPUtils.put(context, "key", loginBean.getData().getToken());
                                    // phone holds the text read at this click and is stored as the
                                    // account.
                                    SPUtils.put(context, "account", phone);

                                    CommonUtils.startActivity(context, MainActivity.class);

                                    finish();
                                } else {
                                    Toast.makeText(context, "" + loginBean.getInfo(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
