/*
 * Abstract Volley error listener whose onErrorResponse does nothing; subclasses can override it to
 * handle errors.
 */
package com.telmenia.mark.zxbcoldchain.network.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误处理类
 */
public abstract class MyErrorListener implements Response.ErrorListener{

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
