/*
 * Wraps the WeChat SDK for login authorization, payment, and sharing of webpages and images. A
 * lazily built singleton holds one IWXAPI, created from the application context and registered
 * under APP_ID on first use or by createApi. Each request method first checks that WeChat is
 * installed; if it is not, it shows a toast and returns false, and otherwise it returns what
 * sendReq returns. release discards both the API and the singleton, so the next getInstance starts
 * fresh.
 */
package com.app.base.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.base.R;
import com.app.base.constants.AppConfig;
import com.app.base.data.model.WXPay;
import com.app.base.util.BitmapHelper;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享和登陆帮助类
 */

public class WeChatHelper {
    /**
     * 微信绑定第三方平台时配置的应用id
     */
    public static final String APP_ID = AppConfig.wechatAppId;
    /**
     * Thumbnail side limit in pixels: larger images are scaled to exactly THUMB_SIZE by
     * THUMB_SIZE, and ShareController loads link images at this size.
     */
    public static final int THUMB_SIZE = 115;

    /**
     * 发送到聊天
     */
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    /**
     * 发送到朋友圈
     */
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;
    private static WeChatHelper instance;

    private WeChatHelper() {
    }

    private IWXAPI api;

    public static WeChatHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a helper.
        if (instance == null) {
            synchronized (WeChatHelper.class) {
                if (instance == null) {
                    instance = new WeChatHelper();
                }
            }
        }
        return instance;
    }

    public IWXAPI createApi(Context context) {
        // Each call replaces the held API with a new one; using the application context keeps an
        // activity passed here from being held by the singleton.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
        api.registerApp(APP_ID);
        return api;
    }

    public IWXAPI getApi() {
        if (api == null) {
            createApi(AppContext.getContext());
        }
        return api;
    }

    /**
     * 调起微信支付
     */
    public boolean payWithWeChat(WXPay wxPayInfo) {

        // A null order returns false without a toast.
        if (wxPayInfo == null) {
            return false;
        }

        IWXAPI iwxapi = getApi();
        if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
            showToast(R.string.pay_error_tips_for_wxpay);
            return false;
        }

        // Copies the server-side order fields into the SDK pay request; the merchant id goes into
        // partnerId and the package string into packageValue.
        PayReq payReq = new PayReq();
        payReq.appId = wxPayInfo.getAppId();
        payReq.partnerId = wxPayInfo.getMchId();
        payReq.prepayId = wxPayInfo.getPrepayId();
        payReq.nonceStr = wxPayInfo.getNonceStr();
        payReq.timeStamp = wxPayInfo.getTimeStamp();
        payReq.packageValue = wxPayInfo.getPackages();
        payReq.sign = wxPayInfo.getPaySign();

        return iwxapi.sendReq(payReq);

    }

    /**
     * 检测是否安装微信,发起微信授权
     */
    public boolean sendAuth() {

        IWXAPI iwxapi = getApi();
        if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
            showToast(R.string.wechat_install_tip);
            return false;
        }

        SendAuth.Req req = new SendAuth.Req();
        // The scope requests the user's profile information, and the state value comes back
        // unchanged in the authorization response.
        req.scope = "snsapi_userinfo";
        req.state = "sample";

        return iwxapi.sendReq(req);
    }


    /**
     * 分享网页
     */
    public boolean shareWebpage(String url, String title, String description, Bitmap bitmap, int scene) {

        IWXAPI iwxapi = getApi();
        if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
            showToast(R.string.share_not_installed);
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;


        // For example, a 300×200 image is scaled to 115×115 without keeping its aspect ratio, and
        // the original is recycled, so a bitmap passed in cannot be reused afterwards.
        if (bitmap == null || bitmap.isRecycled()) {
            // 没有可用缩略图时使用应用图标
            bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.ic_launcher);
        } else if (bitmap.getWidth() > THUMB_SIZE || bitmap.getHeight() > THUMB_SIZE) {
            Bitmap oldBmp = bitmap;
            bitmap = Bitmap.createScaledBitmap(oldBmp, THUMB_SIZE, THUMB_SIZE, true);
            oldBmp.recycle();
        }
        msg.thumbData = BitmapHelper.bitmapToPngBytes(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request its own transaction
        // string.
        req.transaction = "sample_web" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        return iwxapi.sendReq(req);

    }

    public boolean shareImage(Bitmap bitmap, int scene) {
        IWXAPI iwxapi = getApi();
        if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
            showToast(R.string.share_not_installed);
            return false;
        }

        // An unusable image shows the share error toast and returns false, which makes
        // ShareController close its loading dialog.
        if (bitmap == null || bitmap.isRecycled()) {
            showToast(R.string.share_error);
            return false;
        }

        WXImageObject wxImageObject = new WXImageObject(bitmap);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        // The thumbnail is a scaled copy; the given bitmap is left intact, since callers share
        // the same poster again.
        Bitmap thumb = bitmap;
        // An image of 115×115 or smaller serves as its own thumbnail.
        if (bitmap.getWidth() > THUMB_SIZE || bitmap.getHeight() > THUMB_SIZE) {
            thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        }
        msg.thumbData = BitmapHelper.bitmapToPngBytes(thumb, thumb != bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "sample_image" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        return iwxapi.sendReq(req);

    }

    private void showToast(int resId) {
        ToastUtils.showRes(resId);
    }

    public void release() {
        api = null;
        instance = null;
    }
}
