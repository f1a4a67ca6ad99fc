/*
 * Stand-in for OkHttpUtils (library not served by Maven Central): holds the one OkHttp client
 * the application configures (debug logging of each call, timeouts).
 */
package com.zhy.http.okhttp;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private Context context;

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpUtils init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** When debug is on, each call's method, URL and answer code are logged under tag. */
    public OkHttpUtils debug(boolean debug, final String tag) {
        if (debug) {
            okHttpClient = okHttpClient.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d(tag, request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    Log.d(tag, response.code() + " " + request.url());
                    return response;
                }
            }).build();
        }
        return this;
    }

    /** Connect, read and write timeouts, in milliseconds. */
    public OkHttpUtils timeout(long milliseconds) {
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(milliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(milliseconds, TimeUnit.MILLISECONDS)
                .writeTimeout(milliseconds, TimeUnit.MILLISECONDS)
                .build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
