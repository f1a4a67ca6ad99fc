/*
 * Sets up process-wide services when the app starts. onCreate stores this object in the static
 * instance and initializes the Baidu map SDK. It then configures the shared OkHttpUtils client
 * with logging under the tag okHttp and a 20000 ms timeout, and creates and registers the WeChat
 * API object held in the static api field. attachBaseContext installs MultiDex before onCreate
 * runs.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

public class CcApplication extends MultiDexApplication {
    public static Application instance;
    public static Context getInstance() {
        if (instance == null){
            instance = new CcApplication();
        }
        return instance;
    }
    public static IWXAPI api;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SDKInitializer.initialize(this);
        OkHttpUtils.getInstance().init(this)
                .debug(true,"okHttp")
                .timeout(20000);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
