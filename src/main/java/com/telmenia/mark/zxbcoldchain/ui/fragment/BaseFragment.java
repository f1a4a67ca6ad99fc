/*
 * Supplies the shared lifecycle and session handling for the app's fragments. It inflates the
 * subclass's layout once and reuses it, binds views with ButterKnife, fetches the ApiUtil
 * instance, reads the stored login type and registers with EventBus, and only then hands control
 * to the subclass's initializeAdvance hook. Subclasses pass each raw response through checktoken.
 * An errCode of 401 makes updateToken log in again with the stored credentials. After that, either
 * the subclass's TokenUpdater callback repeats the request, or, if the login is rejected, another
 * activity is opened and the host activity is finished.
 */
package com.telmenia.mark.zxbcoldchain.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telmenia.mark.zxbcoldchain.ui.activity.BaseActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.BindWxLoginActivity;
import com.telmenia.mark.zxbcoldchain.ui.activity.LoginActivity;
import com.telmenia.mark.zxbcoldchain.util.AesUtils;
import com.telmenia.mark.zxbcoldchain.util.CommonUtils;
import com.telmenia.mark.zxbcoldchain.util.EventData;
import com.telmenia.mark.zxbcoldchain.util.PopWindowManager;
import com.telmenia.mark.zxbcoldchain.util.SPUtils;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected Gson gson = new Gson();
    private Unbinder unbinder;
    /**
     * 共通变量
     */
    protected HashMap<String, Object> pramas;
    protected ApiUtil apiUtil;

    protected Context context;
    protected Activity activity;

    /**
     * Read through SPUtils under "logintype" in onCreateView, defaulting to 1 when nothing is
     * stored.
     */
    protected int LoginType;
    /**
     * Kept across onDestroyView, so a fragment whose view is recreated reuses the first inflated
     * hierarchy instead of inflating again.
     */
    protected View rootView;
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        if (mContext != null) {
            context = mContext;
            activity = (Activity) mContext;
        } else {
            context = getActivity();
            activity = getActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(EventData event) {
        event.getType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty array from getLayoutResource falls back to demo_activity; otherwise only its
        // first entry is inflated.
        if (getLayoutResource().length == 0) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.demo_activity, container,false);
            }
        } else {
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutResource()[0], container, false);
            }
        }
        // Binding and the EventBus registration run on every onCreateView, even when rootView is
        // reused. Both are undone in onDestroyView, so each view cycle stays balanced.
        unbinder = ButterKnife.bind(this, rootView);
        apiUtil = ApiUtil.getInstance(context);
        LoginType = (int) SPUtils.get(context, "logintype", 1);
        EventBus.getDefault().register(this);
        // Called last so that subclasses find bound views, apiUtil, context and LoginType ready.
        initializeAdvance();
        return rootView;
    }

    /**
     * 初始化布局
     */
    protected abstract int[] getLayoutResource();

    /**
     * 初始化视图
     */
    protected abstract void initializeAdvance();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**************************************************************
     *以下为token过期逻辑
     */
    String sn = "";

    /**
     * Parses the raw response with fastjson and starts updateToken only when errCode is present
     * and equals 401. The caller goes on handling the same response either way, and parse errors
     * are logged and ignored.
     */
    void checktoken(String response, BaseActivity.TokenUpdater tokenUpdater) {
        try {
            Log.d("token1", response);
            JSONObject json = JSONObject.parseObject(response);
            if (json.getInteger("errCode") != null && json.getInteger("errCode") == 401) {
                updateToken(tokenUpdater);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in again with the account and pwd values stored through SPUtils, the current time in
     * milliseconds and the Android ID. The XORencode result of that JSON is kept in sn and sent to
     * get_snlogin.
     */
    void updateToken(BaseActivity.TokenUpdater tokenUpdater) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", SPUtils.get(context, "account", ""));
        jsonObject.put("password", SPUtils.get(context, "pwd", ""));
        jsonObject.put("time", new Date().getTime());
        jsonObject.put("devicetoken", DeviceUtils.getAndroidID());
        sn = AesUtils.XORencode(jsonObject.toJSONString());
        apiUtil.get_snlogin(sn, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final String response) {
                LoginBean loginBean = null;
                try {
                    loginBean = gson.fromJson(response, LoginBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A success saves the new token under "key" and then calls tokenUpdater.updated(),
                // so the subclass's retry runs with the fresh token. A network failure only shows
                // a toast and never calls updated().
                if (loginBean != null && loginBean.isSuccess()) {
                    SPUtils.put(context, "key", loginBean.getData().getToken());
                    tokenUpdater.updated();
                } else {
                    // Each rejection branch leaves the current screen. 401 and any unlisted code,
                    // including an unparsable reply, open LoginActivity, and 4014 opens
                    // BindWxLoginActivity. 4016 first shows an alert whose two callbacks both open
                    // LoginActivity and finish the activity.
                    if (loginBean != null && loginBean.getErrCode() == 401) {
                        Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                        CommonUtils.startActivity(context, LoginActivity.class);
                        activity.finish();
                    } else if (loginBean != null && loginBean.getErrCode() == 4014) {
                        CommonUtils.startActivity(context, BindWxLoginActivity.class);
                        activity.finish();
                    } else if (loginBean != null && loginBean.getErrCode() == 4016) {
                        PopWindowManager.showAlert(context, "被迫下线，请重新登录",
                                (DialogInterface dialog) -> {
                                    CommonUtils.startActivity(context, LoginActivity.class);
                                    activity.finish();
                                },
                                (DialogInterface dialog, int which) -> {
                                    CommonUtils.startActivity(context, LoginActivity.class);
                                    activity.finish();
                                });
                    } else {
                        CommonUtils.startActivity(context, LoginActivity.class);
                        activity.finish();
                    }
                }
            }
        });
    }


}
