package com.evletix.life.tpbb.wxapi;

import com.app.base.data.model.event.PayEvent;
import com.common.library.event.EventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives WeChat's pay result and posts it as "pay_event" (PayEvent 1 ok, 2 cancel, 3 error),
 * which PayActivity waits for. Handing the intent to the SDK is WXEntryActivity's.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
