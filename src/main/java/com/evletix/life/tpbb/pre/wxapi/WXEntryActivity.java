/*
 * Receives results from the WeChat SDK and turns them into app events or toasts, then closes
 * itself. Both onCreate and onNewIntent hand the incoming intent to the shared API from
 * WeChatHelper, which calls back into onReq or onResp, and each of those paths ends in finish().
 */
package com.evletix.life.tpbb.pre.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.base.data.model.event.ShareEvent;
import com.app.base.share.WeChatHelper;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest delivery rather than
        // the one the activity was created with.
        setIntent(intent);
        WeChatHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // type 1: 登录授权, type 2: 分享
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // The cast to SendAuth.Resp happens only after the type check confirms a login
                // response; its code is then posted under "wechat_authorized".
                if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                    EventBus.getInstance().post("wechat_authorized", sendAuthResp.code);
                } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_SUCCESS));
                }

                break;

            // Cancel and denial are handled alike: a login shows a cancel toast, a share posts a
            // cancel ShareEvent.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    showToast(com.evletix.life.tpbb.R.string.login_cancel);
                } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_CANCEL));
                }

                break;

            // Any other error code: a login shows a generic error toast, a share posts an error
            // ShareEvent. Responses of any other type pass through every branch without an event.
            default:

                if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    showToast(com.evletix.life.tpbb.R.string.error_unknown);
                } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_ERROR));
                }

                break;
        }

        // Reached for every response, so the activity closes each time.
        finish();
    }

    private void showToast(int msgRes) {
        ToastUtils.show(msgRes);
    }
}
