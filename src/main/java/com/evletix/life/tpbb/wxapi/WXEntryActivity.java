/*
 * Receives WeChat SDK callbacks and turns them into app events. Each incoming intent, whether from
 * a fresh launch or a reused instance, goes to the shared API held by WeChatHelper, which calls
 * back onReq or onResp. onResp uses the result code and the response type to choose an outcome: a
 * toast for login, or a bus event carrying the auth code or a ShareEvent for sharing. The activity
 * finishes after every request or response.
 */
package com.evletix.life.tpbb.wxapi;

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

/**
 * @description 接收微信相关消息
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this callback, not the
        // one that first started the activity.
        setIntent(intent);
        WeChatHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied and cancelled share one branch, and ERR_OK has its own. Every other code falls to
        // default. Within each branch, a response that is neither auth nor send-message does
        // nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    showToast(R.string.login_cancel);
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_CANCEL));
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast is only reached when the type is COMMAND_SENDAUTH. The posted value
                    // is the code WeChat returned for the login.
                    SendAuth.Resp state = (SendAuth.Resp) resp;
                    EventBus.getInstance().post("wechat_authorized", state.code);
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_SUCCESS));
                }
                break;
            default:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    showToast(R.string.error_unknown);
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    EventBus.getInstance().post("share_event", new ShareEvent(ShareEvent.SHARE_TYPE_ERROR));
                }
                break;
        }
        // Runs after every branch, including types that no branch handles.
        finish();
    }

    private void showToast(int resId) {
        ToastUtils.showResource(resId);
    }
}
