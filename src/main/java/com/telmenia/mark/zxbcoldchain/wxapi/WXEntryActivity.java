/*
 * Hands WeChat's callback intents to the SDK through CcApplication.api and turns a login answer
 * into static state that outlives this screen. Both onCreate and onNewIntent take the same route.
 * The SDK calls onReq or onResp on this object, and each of those ends in finish. For an
 * authorization answer, success stores the response and its code. Failure clears both fields and
 * shows a toast. Answers of any other type leave the fields as they were.
 */
package com.telmenia.mark.zxbcoldchain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.telmenia.mark.zxbcoldchain.CcApplication;

/**
 * WeChat's callback screen. A granted login keeps its answer in resp and its code in code, which
 * LoginActivity reads when it resumes; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so that another screen can read it after this one has finished. In the code shown,
     * only a failed authorization clears it.
     */
    public static BaseResp resp;
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the running instance is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // With no SDK instance, or an intent the SDK does not accept, no callback will follow, so
        // the screen closes at once.
        if (CcApplication.api == null || !CcApplication.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                resp = baseResp;
                code = ((SendAuth.Resp) baseResp).code;
            } else {
                // A failed or cancelled login clears an earlier success, so an old code is not
                // taken for a new one.
                resp = null;
                code = null;
                Toast.makeText(this, baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
