/*
 * Base for the app's screens. onCreate inflates the subclass layout, registers with EventBus,
 * binds views and sets the status bar colour and the API helper, then calls initViewsAndEvents, so
 * subclasses can use bound views and apiUtil there. It also shares a loading dialog and token
 * handling. checktoken spots errCode 401 in a response body, and updateToken logs in again with
 * stored credentials; it then either stores the new token and runs the caller's TokenUpdater to
 * retry, or sends the user to a login screen. onDestroy undoes the binding and the EventBus
 * registration.
 */
package com.telmenia.mark.zxbcoldchain.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.telmenia.mark.zxbcoldchain.R;
import com.telmenia.mark.zxbcoldchain.bean.LoginBean;
import com.telmenia.mark.zxbcoldchain.network.ApiUtil;
import com.telmenia.mark.zxbcoldchain.network.okhttp.CallBackUtil;
import com.telmenia.mark.zxbcoldchain.ui.widget.ZnzLodingDialog;
import com.telmenia.mark.zxbcoldchain.util.AesUtils;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;
import com.telmenia.mark.zxbcoldchain.util.Rom;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;
import com.telmenia.mark.zxbcoldchain.util.StatusbarUtil;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mUnbinder;
    protected Gson gson=new Gson();
    protected Context    context;
    /**
     * Loading dialog, created on the first showPd call and reused afterwards.
     */
    protected ZnzLodingDialog pd;
    protected ApiUtil apiUtil;
    /**
     * Read from preferences key "logintype" in onCreate; 1 when unset.
     */
    protected int LoginType;
    protected abstract int getContentViewLayoutID();
    protected abstract void initViewsAndEvents();
    protected HashMap<String, Object> pramas;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        //调用EventBus的注册方法完成订阅者的注册
        EventBus.getDefault().register(this);
        mUnbinder = ButterKnife.bind(this);
        context=this;
        // Devices on Lollipop or later that aren't EMUI use CommonUtils; all others use
        // StatusbarUtil.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (! Rom.isEmui()))
            CommonUtils.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        else
            StatusbarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        apiUtil= ApiUtil.getInstance(context);
        LoginType = (Integer) SPUtils.get(this, "logintype", 1);
        // Called last, so subclasses find bound views, context and apiUtil already set.
        initViewsAndEvents();
    }

    // 在主线程中事件处理方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        // The base reacts to no event type; subclasses override this method to handle events.
        switch (event.getType()){

            case 1:
                break;
        }
    }
    protected void changeStatusBarColor(int ResId) {
    }

    /**
     * The dialog is built only once, so canCancel and text take effect on the first call only.
     * show is posted to the UI thread.
     */
    protected void showPd(boolean canCancel, String text) {
        if (pd == null) {
            pd = new ZnzLodingDialog(this,
                    R.style.progressDialog, canCancel, text);
        }
        if (! pd.isShowing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.show();
                }
            });
    }

    public void hidePd() {
        // Any exception from dismiss is printed and swallowed, so onDestroy, which calls this,
        // still completes.
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a token refresh only when the body's errCode is 401. A missing errCode, any other
     * code, or a body that isn't JSON (the exception is caught) leaves things as they are.
     */
    void checktoken(String response, TokenUpdater tokenUpdater) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            Log.d("jsonresult", json.toJSONString());
            if (json.getInteger("errCode") != null && json.getInteger("errCode") == 401)
                updateToken(tokenUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encoded login payload from the latest updateToken call.
     */
    String sn = "";

    void updateToken(TokenUpdater tokenUpdater) {
        JSONObject jsonObject = new JSONObject();
        // The payload holds the stored account and password, the current time in milliseconds, the
        // openid only when checkNull accepts it, manufacturer plus model, and the Android ID. It
        // is then encoded with AesUtils.XORencode.
        jsonObject.put("username", SPUtils.get(context, "account", ""));
        jsonObject.put("password", SPUtils.get(context, "pwd", ""));
        jsonObject.put("time", new Date().getTime());
        if (CommonUtils.checkNull((String)SPUtils.get(context, "openid", "")))
            jsonObject.put("openid", SPUtils.get(context, "openid", ""));
        jsonObject.put("mobilemodel", DeviceUtils.getManufacturer() + DeviceUtils.getModel());
        jsonObject.put("devicetoken", DeviceUtils.getAndroidID());
        sn = AesUtils.XORencode(jsonObject.toJSONString());
        // If encoding yields nothing that checkNull accepts, the user is sent straight to login.
        if (CommonUtils.checkNull(sn))
            apiUtil.get_snlogin(sn, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    hidePd();
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                        if (null != loginBean && loginBean.isSuccess()) {
                            // The new token is stored under "key" before the callback runs the
                            // retry.
                            SPUtils.put(context, "key",loginBean.getData().getToken());
                            tokenUpdater.updated();
                        } else if (null != loginBean && loginBean.getErrCode() == 401) {
                            Toast.makeText(context,
                                    "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                            CommonUtils.startActivity(context, LoginActivity.class);
                            finish();
                        } else if (null != loginBean && loginBean.getErrCode() == 4014) {
                            CommonUtils.startActivity(context, BindWxLoginActivity.class);
                            finish();
                        } else if (null != loginBean && loginBean.getErrCode() == 4016) {
                            // Dismissing the alert and pressing its button do the same thing:
                            // clear the stored token and go to login.
                            PopWindowManager.showAlert(context, "被迫下线，请重新登录", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    SPUtils.remove(context, "key");
                                    CommonUtils.startActivity(context, LoginActivity.class);
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPUtils.remove(context, "key");
                                    CommonUtils.startActivity(context, LoginActivity.class);
                                    finish();
                                }
                            });
                        } else {
                            // Any other result, including a null parse, goes to login without a
                            // message.
                            CommonUtils.startActivity(context, LoginActivity.class);
                            finish();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so neither the retry nor a redirect
                        // happens.
                        e.printStackTrace();
                    }
                }
            });
        else {
            CommonUtils.startActivity(context, LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        //取消订阅者的注册
        EventBus.getDefault().unregister(this);
        // Dismisses the loading dialog so it does not outlive the activity.
        hidePd();
    }
    /**
     * Callback run after a successful token refresh; callers pass code that repeats the request
     * that hit the expired token.
     */
    public interface TokenUpdater {
        void updated();
    }
}
