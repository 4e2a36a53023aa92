package com.evlevia.videoAlbum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrenor.App;
import com.pelrenor.event.RefreshAccountEvent;
import com.pelrenor.proxy.CommonProxy;
import com.pelrenor.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the sign-in answer here. An accepted sign-in's code goes to CommonProxy.login,
 * which stores the User; then RefreshAccountEvent tells the screens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // An intent that is not WeChat's answer has nothing to hand on.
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
        // A refused or cancelled sign-in carries no code and changes nothing.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) baseResp).code;
            CommonProxy.Companion.getInstance().login(this, code, (isSuccess, msg, user) -> runOnUiThread(() -> {
                if (isSuccess) {
                    EventBus.getDefault().post(new RefreshAccountEvent());
                } else {
                    ToastUtils.Companion.showToast(this, msg);
                }
                finish();
            }));
        } else {
            finish();
        }
    }
}
