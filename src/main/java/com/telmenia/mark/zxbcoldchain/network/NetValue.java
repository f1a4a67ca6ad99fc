package com.telmenia.mark.zxbcoldchain.network;

import android.content.Context;

import com.telmenia.mark.zxbcoldchain.R;

/**
 * Server addresses, kept as string resources so a build can point them elsewhere.
 */
public class NetValue {
    /** Base of the cold-chain API; each call is this plus the method name. */
    public static String getApiUrl(Context context) {
        return context.getString(R.string.api_url);
    }

    /** Base of WeChat's OAuth API (sns/...). */
    public static String getWxApiUrl(Context context) {
        return context.getString(R.string.wx_api_url);
    }
}
