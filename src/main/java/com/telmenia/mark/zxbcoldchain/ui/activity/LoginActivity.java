/*
 * Runs the login screen, which has two routes to a server session. In the account route,
 * onViewClicked checks the form and getlogin sends a packed JSON request. loginSucess then saves
 * the profile, role and token through SPUtils and opens MainActivity. In the WeChat route,
 * onClickWeChatLogin sends an auth request; when the activity resumes holding an auth response in
 * WXEntryActivity.resp, chained callbacks get a token, refresh it, read the user profile and let
 * checkOpenId ask the same login endpoint whether that openid has an account. Both routes share
 * the "tickout" preference, which is set to "1" when the user agrees to displace another session
 * (error 4016) and sent as "out" on the retry.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telmenia.mark.zxbcoldchain.CcApplication;
import com.telmenia.mark.zxbcoldchain.MyWebViewActivity2;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.LoginBean;
import com.telmenia.mark.zxbcoldchain.bean.WeChatLoginTokenModel;
import com.telmenia.mark.zxbcoldchain.bean.WxInfo;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.util.AesUtils;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.telmenia.mark.zxbcoldchain.wxapi.WXEntryActivity;

import java.util.Date;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Hold the form text read at tap time; getlogin sends them and loginSucess saves them, so a
     * 4016 retry reuses the values from the first tap instead of reading the fields again.
     */
    String password, username;
    int logintype = 0;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.line_user_name)
    TextView lineUserName;
    @BindView(R.id.et_pass_word)
    EditText etPassWord;
    @BindView(R.id.line_pass_word)
    TextView linePassWord;
    @BindView(R.id.image_hide_password)
    ImageView imageHidePassword;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    /**
     * Wraps WXGetAccessToken so onResume can start the WeChat token chain on its own thread.
     */
    public Runnable accessTokenRun = new Runnable() {
        @Override
        public void run() {
            WXGetAccessToken();
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        // Ticking or unticking cb_agree turns tap handling on btnLogin on or off, while the
        // btn_login case separately requires the R.id.checkbox box to be ticked.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnLogin.setClickable(isChecked);
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.btn_register,
            R.id.tv_forget_pass_word, R.id.tv_userxiyi, R.id.service_agreement, R.id.btn_wx_login, R.id.image_hide_password})
    public void onViewClicked(View view) {
        // One handler serves every bound view and branches on its id.
        switch (view.getId()) {

            case R.id.btn_wx_login:
                onClickWeChatLogin();
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure: when CommonUtils.checkNull is
                // false for the account, then for the password, a prompt shows; next a password
                // shorter than six characters is refused ("abc12", length 5, fails and "abc123"
                // passes); last the agreement box must be ticked.
                username = etUserName.getText().toString();
                password = etPassWord.getText().toString();
                if (!CommonUtils.checkNull(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.checkNull(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() < 6) {
                    Toast.makeText(context, "密码应大于6位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!checkbox.isChecked()) {
                    Toast.makeText(this,"请同意用户协议！",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog opened here is closed by hidePd in both getlogin callbacks.
                showPd(true, "登录中...");
                getlogin();
                break;
            case R.id.btn_register:
                CommonUtils.startActivity(this, RegisterActivity.class);
                break;
            case R.id.tv_forget_pass_word:
                CommonUtils.startActivity(context, ForgetpwdActivity.class);
                break;
            case R.id.service_agreement:
                CommonUtils.startActivity(context, RuleActivity.class, "", 1);

                break;
            case R.id.tv_userxiyi:
                Intent intent = new Intent(this, MyWebViewActivity2.class);
                intent.putExtra("url", "https://app-host.example/sportsinformation/yinsi.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录
     */
    private void getlogin() {
        // The payload holds the credentials, a millisecond timestamp, the Android ID, and
        // manufacturer plus model joined with no separator ("Xiaomi" and "M2011" give
        // "XiaomiM2011").
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("time", new Date().getTime());
        jsonObject.put("devicetoken", DeviceUtils.getAndroidID());
        jsonObject.put("mobilemodel", DeviceUtils.getManufacturer() + DeviceUtils.getModel());
        // "out" is added only when the stored tickout value is non-empty, which is the case after
        // the user confirms displacement in the 4016 dialog.
        if (CommonUtils.checkNull((String) SPUtils.get(context, "tickout", ""))) {
            jsonObject.put("out", SPUtils.get(context, "tickout", ""));
        }
        // The whole JSON text goes through AesUtils.XORencode, and only the resulting string is
        // sent to get_snlogin.
        String sn = AesUtils.XORencode(jsonObject.toJSONString());
        apiUtil.get_snlogin(sn, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                hidePd();
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hidePd();
                try {
                    // Parsing sits inside the try, so malformed JSON, or an exception thrown while
                    // loginSucess stores data, shows the same network toast.
                    loginSucess(gson.fromJson(response, LoginBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 处理登录结果
     */
    private void loginSucess(LoginBean loginBean) {
        // Success needs a non-null bean, isSuccess true and non-null data; tickout is cleared
        // first so later logins do not send "out" again.
        if (loginBean != null && loginBean.isSuccess() && loginBean.getData() != null) {
            SPUtils.put(context, "tickout", "");
            if (loginBean.getData() != null) {
                // An empty user name falls back to the user type name; deptName is written only
                // when present, so otherwise the saved value is left as it was.
                if (CommonUtils.checkNull(loginBean.getData().getUserName())) {
                    SPUtils.put(this, "userName", loginBean.getData().getUserName());
                } else {
                    SPUtils.put(this, "userName", loginBean.getData().getUserTypeName());
                }
                if (CommonUtils.checkNull(loginBean.getData().getDeptName())) {
                    SPUtils.put(this, "deptName", loginBean.getData().getDeptName());
                }
            }

            // User type "5" maps to logintype 1; any other value maps to 2, and so does null,
            // because "5".equals(null) is false. For example "3" gives 2.
            if ("5".equals(loginBean.getData().getUserType())) {
                SPUtils.put(context, "logintype", 1);
            } else {
                SPUtils.put(context, "logintype", 2);
            }
            // Account, password and server token are saved before MainActivity starts, and finish
            // takes the login screen off the back stack.
            SPUtils.put(LoginActivity.this, "account", username);
            SPUtils.put(LoginActivity.this, "pwd", password);
            SPUtils.put(LoginActivity.this, "key", loginBean.getData().getToken());
            CommonUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            // Error 4016 opens a dialog with the server message: one button only dismisses it, and
            // the other stores tickout "1" and calls getlogin again with the saved username and
            // password, which now carries "out".
            if (loginBean != null && loginBean.getErrCode() == 4016) {
                PopWindowManager.showAlert(context, loginBean.getInfo().toString(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SPUtils.put(context, "tickout", "1");
                        getlogin();
                    }
                });
            } else {
                // A null bean shows the network message; any other failure shows the server info
                // text prefixed with an empty string, so a null info prints as "null".
                Toast.makeText(context, loginBean == null ? "网络异常" : "" + loginBean.getInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 以下是微信相关集成项目授权
     **/
    private void onClickWeChatLogin() {
        // The WXAPI instance is kept in CcApplication.api, created on first use and reused by
        // later taps.
        if (CcApplication.api == null) {
            CcApplication.api = WXAPIFactory.createWXAPI(this, CcApplication.APP_ID,
                    true);
        }
        //判断用户手机是否安装微信
        if(!CcApplication.api.isWXAppInstalled()){
            ToastUtils.showShort("您手机尚未安装微信，请安装后再登录");
            return;
        }
        // The app id is unregistered and registered again before every auth request.
        CcApplication.api.unregisterApp();
        //将应用的appId注册到微信
        CcApplication.api.registerApp(CcApplication.APP_ID);
        // The request asks for the snsapi_userinfo scope and carries a fixed state string that
        // comes back with the response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_xb_live_state";
        CcApplication.api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信授权返回后继续获取令牌
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Thread thread = new Thread(accessTokenRun);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First step of the chain: sends the static WXEntryActivity.code and passes the parsed refresh
     * token to the next step; each step's failure callback is empty, so a failed request ends the
     * chain with no message.
     */
    private void WXGetAccessToken() {
        apiUtil.get_wx_access_token(WXEntryActivity.code, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                WeChatLoginTokenModel tokenModel = gson.fromJson(response, WeChatLoginTokenModel.class);
                WXGetRefreshAccessToken(tokenModel.getRefresh_token());
            }
        });
    }

    /**
     * Second step: refreshes the token and hands the new access token and openid to WXGetUserInfo.
     */
    private void WXGetRefreshAccessToken(String refreshtoken) {
        apiUtil.refresh_wx_access_token(refreshtoken, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                WeChatLoginTokenModel tokenModel = gson.fromJson(response, WeChatLoginTokenModel.class);
                WXGetUserInfo(tokenModel.getAccess_token(), tokenModel.getOpenid());
            }
        });
    }

    private void WXGetUserInfo(String access_token, String openid) {
        apiUtil.getWx_info(access_token, openid, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Nickname, avatar URL and openid are saved only when the response has an openid;
                // only then is checkOpenId called.
                WxInfo wxInfo = gson.fromJson(response, WxInfo.class);
                if (wxInfo != null && wxInfo.getOpenid() != null) {
                    SPUtils.put(context, "wxname", wxInfo.getNickname());
                    SPUtils.put(context, "wxheader", wxInfo.getHeadimgurl());
                    SPUtils.put(context, "openid", wxInfo.getOpenid());
                    checkOpenId(wxInfo.getOpenid());
                }

            }
        });
    }

    /**
     * 判断是否需要绑定账号
     */
    private void checkOpenId(final String OpenId) {
        // Uses the same get_snlogin endpoint as password login, but the payload carries the openid
        // instead of credentials and has no device model field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openid", OpenId);
        jsonObject.put("time", new Date().getTime());
        if (CommonUtils.checkNull((String) SPUtils.get(context, "tickout", ""))) {
            jsonObject.put("out", SPUtils.get(context, "tickout", ""));
        }
        jsonObject.put("devicetoken", DeviceUtils.getAndroidID());
        String sn = AesUtils.XORencode(jsonObject.toJSONString());
        apiUtil.get_snlogin(sn, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                    // Mirrors loginSucess, except that only the token is saved, not account or
                    // password.
                    if (loginBean.isSuccess() && loginBean.getData() != null) {
                        if (loginBean.getData() != null) {
                            if (CommonUtils.checkNull(loginBean.getData().getUserName())) {
                                SPUtils.put(LoginActivity.this, "userName", loginBean.getData().getUserName());
                            } else {
                                SPUtils.put(LoginActivity.this, "userName", loginBean.getData().getUserTypeName());
                            }
                            if (CommonUtils.checkNull(loginBean.getData().getDeptName())) {
                                SPUtils.put(LoginActivity.this, "deptName", loginBean.getData().getDeptName());
                            }
                        }
                        if ("5".equals(loginBean.getData().getUserType())) {
                            SPUtils.put(context, "logintype", 1);
                        } else {
                            SPUtils.put(context, "logintype", 2);
                        }
                        SPUtils.put(LoginActivity.this, "key", loginBean.getData().getToken());
                        CommonUtils.startActivity(LoginActivity.this, MainActivity.class);
                        finish();
                    } else {
                        // Error 4014 opens BindWxLoginActivity so the WeChat identity can be
                        // linked to an account; error 4016 offers displacement and retries with
                        // the same final OpenId captured by the listener.
                        if (loginBean.getErrCode() == 4014) {
                            CommonUtils.startActivity(context, BindWxLoginActivity.class);
                        } else if (loginBean.getErrCode() == 4016) {

                            // 账号在多处登陆，是否顶替
                            PopWindowManager.showAlert(context, loginBean.getInfo().toString(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SPUtils.put(context, "tickout", "1");
                                    checkOpenId(OpenId);
                                }
                            });

                        } else {
                            // Any other error code shows the server info text.
                            Toast.makeText(context, "" + loginBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Also reached when parsing yields a null bean, because loginBean.isSuccess
                    // then throws a NullPointerException, so the user sees the network message.
                    e.printStackTrace();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
