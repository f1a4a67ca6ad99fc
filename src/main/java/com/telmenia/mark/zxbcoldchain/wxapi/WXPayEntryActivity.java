/*
 * Hands WeChat's pay callbacks to the SDK through CcApplication.api and reports how the payment
 * ended. Success is only signalled on the default EventBus; nothing about the payment is stored. A
 * cancel or any other error shows its own toast. Each callback closes the screen afterwards.
 */
package com.telmenia.mark.zxbcoldchain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.telmenia.mark.zxbcoldchain.CcApplication;
import com.telmenia.mark.zxbcoldchain.util.EventData;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay result screen: a successful payment is posted as EventData(1), which closes the
 * order screen; then this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when this instance is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When there is no SDK instance, or the SDK does not take the intent, no callback will
        // arrive, so the screen closes itself.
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
        // Answers of other types are ignored but still close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The event carries no payment details, only the fact of success.
                EventBus.getDefault().post(new EventData(1));
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
