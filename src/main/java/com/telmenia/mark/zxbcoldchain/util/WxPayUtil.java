/*
 * Builds a WeChat PayReq from the payment JSON, copying each field from its lowercase key, and
 * sends it through the shared API object held by CcApplication.
 */
package com.telmenia.mark.zxbcoldchain.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telmenia.mark.zxbcoldchain.CcApplication;

public class WxPayUtil {
    public static void Pay(Context context, JSONObject wxpayinfo) {
        PayReq req = new PayReq();
        try {
            req.appId = wxpayinfo.getString("appid");
            req.partnerId = wxpayinfo.getString("partnerid");
            req.prepayId = wxpayinfo.getString("prepayid");
            req.nonceStr = wxpayinfo.getString("noncestr");
            req.timeStamp = wxpayinfo.getString("timestamp");
            req.packageValue = wxpayinfo.getString("package");
            req.sign = wxpayinfo.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("wxinfo", wxpayinfo.toJSONString());
        CcApplication.api.sendReq(req);
    }
}
