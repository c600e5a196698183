/*
 * Routes a tap on a push notification to a screen, using the PushInfo JSON in the "pushMessage"
 * extra. If that info cannot be read, or no valid user is logged in, or the logged-in unionid
 * differs from the message's, the app is just launched. Otherwise the message type chooses a
 * Router path, and type 4 also needs a senior account and a parsable order. The click is reported
 * to UTrack on every path except when msg itself is null.
 */
package com.evletix.life.tpbb.ui.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.model.PushInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.Router;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;
import com.common.library.utils.GsonUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushNotificationClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = "UMENG";

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        PushInfo info = null;
        if (msg != null && msg.extra != null) {
            String stringMessage = msg.extra.get("pushMessage");
            if (!TextUtils.isEmpty(stringMessage)) {
                try {
                    info = GsonUtils.fromJson(stringMessage, PushInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Without usable info, msg may still be null here, so tracking is guarded. Past this
        // return, msg is non-null because info came from it.
        if (info == null) {
            launchApp(context, msg);
            if (msg != null) {
                UTrack.getInstance(context).trackMsgClick(msg);
            }
            return;
        }
        UserInfo userInfo = AccountManager.getUserInfo();
        // only handle messages addressed to the currently logged-in user
        if (userInfo == null || !userInfo.isValid() || !TextUtils.equals(info.getUnionid(), userInfo.getUnionid())) {
            launchApp(context, msg);
        } else {
            // Types 1 and 2 both open the message list, 3 opens the detail path and 5 opens the
            // long-insurance order list. Any other type launches the app.
            switch (info.getType()) {
                case 1:
                    Router.build("/push/msg/list").navigation();
                    break;
                case 2:
                    Router.build("/push/msg/list").navigation();
                    break;
                case 3:
                    Router.build("/push/msg/detail/elephant").navigation();
                    break;
                case 4:
                    // Type 4 needs an isSenior account and an order in the extra JSON. Otherwise
                    // the app opens instead of the order preview.
                    if (AccountManager.isSenior(userInfo)) {
                        // The PushInfo extra is itself JSON for an order item, and its order
                        // number is passed to the preview as "order_no".
                        LongInsuranceOrderListItemInfo itemInfo = GsonUtils.fromJson(info.getExtra(), LongInsuranceOrderListItemInfo.class);
                        if (itemInfo != null) {
                            Router.build("/longinsurance/preview")
                                    .withString("order_no", itemInfo.getOrderNo())
                                    .navigation();
                        } else {
                            launchApp(context, msg);
                        }
                    } else {
                        launchApp(context, msg);
                    }
                    break;
                case 5:
                    Router.build("/longinsurance/order/list").navigation();
                    break;
                default:
                    launchApp(context, msg);
                    break;
            }
        }
        // Every branch of the user check reaches this line, so each click with parsed info is
        // tracked once.
        UTrack.getInstance(context).trackMsgClick(msg);
    }

    @Override
    public void dismissNotification(Context context, final UMessage message) {
        // Dismissals are tracked through the application context, not the caller's context.
        UTrack.getInstance(context.getApplicationContext()).trackMsgDismissed(message);
    }
}
