/*
 * Receives WeChat Open SDK callbacks through IWXAPIEventHandler. onReq does nothing, and onResp
 * only copies the response's errCode into a local variable.
 */
package com.dalbevex.mechong.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
    }
}
