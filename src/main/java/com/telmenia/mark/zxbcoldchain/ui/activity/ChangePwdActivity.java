/*
 * Changes the logged-in user's password. The button runs its checks in order and stops at the
 * first failure with a prompt: old password present, new password present, new password at least 6
 * characters, confirmation present, and confirmation equal to the new password. Only when all pass
 * does it send the new, confirmation and old passwords to apiUtil.change_pwd. It then shows the
 * server's info text and closes on success.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.OptionBean;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;

import okhttp3.Call;

public class ChangePwdActivity extends BaseActivity {


    @BindView(R.id.et_old_word)
    EditText etOldWord;
    @BindView(R.id.et_new_word)
    EditText etNewWord;
    @BindView(R.id.et_new_word_confirm)
    EditText etNewWordConfirm;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    @BindView(R.id.return_iv)
    RelativeLayout returnIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        titleTv.setText("修改密码");
    }

    @OnClick({R.id.return_iv, R.id.btn_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.btn_binding:
                String oldpwd = etOldWord.getText().toString();
                String newpwd = etNewWord.getText().toString();
                String confirmpwd = etNewWordConfirm.getText().toString();

                if (!CommonUtils.checkNull(oldpwd)) {
                    Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();

                } else if (!CommonUtils.checkNull(newpwd)) {
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();

                } else if (newpwd.length() < 6) {
                    Toast.makeText(context, "新密码不能小于6位", Toast.LENGTH_SHORT).show();

                } else if (!CommonUtils.checkNull(confirmpwd)) {
                    Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();

                } else if (!newpwd.equals(confirmpwd)) {
                    Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();

                } else {
                    apiUtil.change_pwd(newpwd, confirmpwd, oldpwd, new CallBackUtil.CallBackString() {
                        @Override
                        public void onFailure(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            OptionBean optionBean = gson.fromJson(response, OptionBean.class);
                            // The info message appears whether or not the change succeeded; only
                            // success closes the screen.
                            Toast.makeText(context, "" + optionBean.getInfo(), Toast.LENGTH_SHORT).show();
                            if (optionBean.isSuccess()) {
                                finish();
                            }
                        }
                    });
                }
                break;
        }
    }
}
