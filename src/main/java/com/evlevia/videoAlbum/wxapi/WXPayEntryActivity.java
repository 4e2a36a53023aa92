/*
 * Short-lived screen that receives WeChat pay results. Both onCreate and onNewIntent pass the
 * intent to the SDK, which calls back onReq or onResp on this activity, and every path ends in
 * finish. onNewIntent stores the new intent first so getIntent matches it.
 */
package com.evlevia.videoAlbum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrenor.App;
import com.pelrenor.event.PayCallBackEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the pay answer here; it goes on as PayCallBackEvent with 0 paid, 1 failed or
 * 2 cancelled.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI api = App.getInstance().getApi();
        // A null API or an intent the SDK does not accept closes the screen at once.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types post no event.
        if (baseResp instanceof PayResp) {
            int code;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                code = 0;
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                code = 2;
            } else {
                // Every error code other than cancel counts as failed.
                code = 1;
            }
            EventBus.getDefault().post(new PayCallBackEvent(code));
        }
        finish();
    }
}
