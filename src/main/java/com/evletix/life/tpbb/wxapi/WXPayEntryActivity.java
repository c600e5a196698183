package com.evletix.life.tpbb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.base.data.model.event.PayEvent;
import com.app.base.share.WeChatHelper;
import com.common.library.event.EventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's pay result and posts it as "pay_event" (PayEvent 1 ok, 2 cancel, 3 error),
 * which PayActivity waits for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int type = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayEvent.PAY_TYPE_SUCCESS
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayEvent.PAY_TYPE_CANCEL : PayEvent.PAY_TYPE_ERROR;
            EventBus.getInstance().post("pay_event", new PayEvent(type));
        }
        finish();
    }
}
