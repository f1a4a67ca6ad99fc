/*
 * Runs a sign-up screen with an SMS verification step. initViewsAndEvents sets the titles and
 * builds a 60-second countdown that locks the code button while it runs. The code button checks
 * the phone with CommonUtils.isMobileNO, starts that countdown and asks the server to send a code.
 * The register button reads five fields, checks them in order, stops at the first failure with a
 * toast, then sends them through apiUtil.get_reg and closes the screen on success. The timer is
 * shared by the code button, the return button and onDestroy, and the last two cancel it.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.line_old_word)
    TextView lineOldWord;
    @BindView(R.id.et_old_word)
    EditText etOldWord;
    @BindView(R.id.line_code_word)
    TextView lineCodeWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.line_new_word)
    TextView lineNewWord;
    @BindView(R.id.et_new_word)
    EditText etNewWord;
    @BindView(R.id.line_new_word_confirm)
    TextView lineNewWordConfirm;
    @BindView(R.id.et_new_word_confirm)
    EditText etNewWordConfirm;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    private CountDownTimer timer;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("注册");
        btnBinding.setText("注册");
        // Ticks about once a second for 60 s. Integer division turns the remaining milliseconds
        // into whole seconds, so 42300 ms left shows "42秒".
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive on their own schedule, so tvCode can be null here; the check skips
                // the UI update then.
                if (tvCode != null) {
                    // Disabling clicks during the countdown stops another tap from restarting the
                    // timer or sending another code request.
                    tvCode.setClickable(false);
                    tvCode.setText(millisUntilFinished / 1000 + "秒");
                }

            }

            @Override
            public void onFinish() {
                if (tvCode != null) {
                    tvCode.setText("重新发送");
                    tvCode.setClickable(true);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from reaching views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 用户名、电话号、验证码、密码、重复密码
     */
    String username,phone,authcode,pwd,confirmpwd;
    @OnClick({R.id.btn_binding, R.id.return_iv, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_binding:
                username=etUserName.getText().toString();
               // The phone number is read from the et_old_word field.
               phone=etOldWord.getText().toString();
                authcode=etCode.getText().toString();
               pwd= etNewWord.getText().toString();
               confirmpwd=etNewWordConfirm.getText().toString();
                // checkNull is used as true when the text has content, so each failed check shows
                // its prompt and returns before any request.
                if (!CommonUtils.checkNull(username)){
                    Toast.makeText(context,"请输入用户昵称",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(phone)){
                    Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(authcode)){
                    Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(pwd)){
                    Toast.makeText(context,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Six or more characters pass; "12345" is rejected here.
                if (pwd.length()<6){
                    Toast.makeText(context,"密码应大于6位",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(confirmpwd)){
                    Toast.makeText(context,"请输入确认密码",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The argument order is phone, password, confirmation, code, nickname, and it must
                // match get_reg's parameters.
                apiUtil.get_reg(phone, pwd, confirmpwd, authcode, username, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            // A missing "success" key yields null, and unboxing it throws. That
                            // exception, like a parse failure, lands in the catch and shows the
                            // network-error toast.
                            if (jsonObject.getBoolean("success")) {
                                Toast.makeText(context,"注册成功",Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, "" + jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // The timer is cancelled before finishing so no tick touches the closing screen.
            case R.id.return_iv:
                if (timer != null)
                    timer.cancel();
                timer = null;
                finish();
                break;
            case R.id.tv_code:
                // Re-reads the phone so the code request uses the current text even if register
                // was never pressed.
                phone=etOldWord.getText().toString();
                if (CommonUtils.isMobileNO(phone)) {
                    // The countdown starts before the request returns and runs whatever the server
                    // answers.
                    timer.start();//获取验证码
                    apiUtil.get_authCode(phone, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Any response body counts as sent; its content is not inspected.
                            Toast.makeText(context,"短信已发送",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    Toast.makeText(context,"请先输入手机号",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
