/*
 * Resets a password through a form with phone number, SMS code, new password and its confirmation.
 * Tapping the code button checks the phone number, starts a 60-second countdown that locks the
 * button, and requests a code. Submitting checks that each field is filled, then sends all four to
 * the server; a successful reply stops the countdown and closes the screen.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import okhttp3.Call;

public class ForgetpwdActivity extends BaseActivity {


    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.btn_opt)
    RelativeLayout btnOpt;
    @BindView(R.id.iv_opt)
    ImageView ivOpt;
    @BindView(R.id.et_old_word)
    EditText etOldWord;
    @BindView(R.id.line_old_word)
    TextView lineOldWord;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.line_code_word)
    TextView lineCodeWord;
    @BindView(R.id.et_new_word)
    EditText etNewWord;
    @BindView(R.id.line_new_word)
    TextView lineNewWord;
    @BindView(R.id.et_new_word_confirm)
    EditText etNewWordConfirm;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    private CountDownTimer timer;
    String phone;
    String authcode;
    String pwd;
    String confirmpwd;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("重置密码");
        btnBinding.setText("重置");
        // Runs for 60,000 ms with a tick each 1,000 ms; integer division truncates, so 59,400 ms
        // left shows 59 seconds.
        timer=new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling clicks on each tick keeps a second code request from being sent while
                // the countdown runs.
                tvCode.setClickable(false);
                tvCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The button is only usable again once the full minute has passed.
                tvCode.setText("重新发送");
                tvCode.setClickable(true);
            }
        };
    }

    @OnClick({R.id.return_iv, R.id.btn_binding, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                // Cancelling before finish stops later ticks from writing to views of a closed
                // screen.
                if (timer != null)
                    timer.cancel();
                timer=null;
                finish();
                break;
            case R.id.btn_binding:
                phone = etOldWord.getText().toString();
                authcode = etCode.getText().toString();
                pwd = etNewWord.getText().toString();
                confirmpwd = etNewWordConfirm.getText().toString();
                // Fields are checked in this order and the first one checkNull rejects stops the
                // submit with its own prompt, so no request is sent.
                if (!CommonUtils.checkNull(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(authcode)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(pwd)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(confirmpwd)) {
                    Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The server call takes the new password, its confirmation, the phone number and
                // the code in that order.
                apiUtil.foget_pwd(pwd, confirmpwd, phone, authcode, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=JSON.parseObject(response);
                            // On success the countdown stops and the screen closes. On any other
                            // result the server's "info" text is shown and the form stays open.
                            if(jsonObject.getBoolean("success")){
                                Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                                if (timer != null)
                                    timer.cancel();
                                finish();
                            }else{
                                Toast.makeText(context, ""+jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.tv_code:
                phone=etOldWord.getText().toString();
                // The countdown starts before the request is sent and keeps running whatever the
                // reply.
                if(CommonUtils.isMobileNO(phone)){
                    timer.start();
                    apiUtil.get_authCode(phone, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // The toast appears for any response body; its content is not read.
                            Toast.makeText(context, "短信已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                 Toast.makeText(context, "请先填写手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
