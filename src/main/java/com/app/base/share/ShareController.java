/*
 * Drives a share from loading its content to sending it to WeChat and reporting it to the server.
 * share loads share resources through a SharePresenter or reuses the cached ShareInfo, then shows
 * DialogShare. The platform picked there, together with shareType, selects a webpage or image send
 * through WeChatHelper. Each send records the share through the presenter, whose onShareResult
 * clears the cached ShareInfo on success and fires a one-shot ShareCallback. release drops the
 * shared state and recycles the poster.
 */
package com.app.base.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.data.model.ShareInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;

public class ShareController implements DialogShare.OnPlatformSelectedListener, ShareContract.View2 {

    private AppBaseActivity activity;
    private long productId;
    /**
     * 1 shares a webpage link, 2 a poster with share info, and 3 a plain bitmap; the value set by
     * the latest entry point decides what onPlatformSelected sends.
     */
    private int shareType;
    private DialogShare shareDialog;
    /**
     * Kept between calls so a type 1 share can skip the network load; a successful report clears
     * it so the next share fetches fresh data.
     */
    private ShareInfo shareInfo;
    private ShareInfoListener listener;
    private Bitmap posterBitmap;
    private LoadingDialog loadingDialog;
    private ShareCallback callback;
    private ShareContract.Presenter presenter;

    public ShareController(AppBaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(ShareInfoListener listener) {
        this.listener = listener;
    }

    public void share(long productId, @IntRange(from = 0x1, to = 0x2) int shareType) {
        this.productId = productId;
        this.shareType = shareType;
        // Type 2 always reloads, while type 1 reloads only when nothing is cached. For example,
        // share(7, 1) right after a successful report finds shareInfo null and loads again.
        if (shareType == 2 || shareInfo == null) {
            if (presenter == null) {
                presenter = new SharePresenter(this);
            }
            presenter.loadShareInfo(productId, shareType);
        } else {
            startShare(shareInfo);
        }
    }

    @Override
    public void showShareInfo(ArrayList<ShareInfo> result) {
        if (listener != null) {
            listener.onShareInfo(result);
        }
        // Null, as sent on a failed load, or an empty list reaches only the listener; only type 1
        // then opens the dialog, using the first entry.
        if (result != null && result.size() > 0) {
            if (shareType == 1) {
                startShare(result.get(0));
            }
        }
    }

    private void startShare(ShareInfo shareInfo) {
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            showDialog(activity);
        } else {
            toast("分享资源有误，请稍后再试");
        }
    }

    @Override
    public void onShareResult(boolean result) {
        if (result && shareInfo != null) {
            shareInfo = null;
        }
        // The callback fires once and is then cleared; the loading dialog is closed here only when
        // a callback is set.
        if (callback != null) {
            hideLoading();
            callback.onShareFinished(result);
            callback = null;
        }
    }

    @Override
    public void toast(CharSequence resId) {
        ToastUtils.show(resId);
    }

    @Override
    public boolean isFinished() {
        return activity == null || activity.isFinishing();
    }

    /**
     * The loading dialog opens before sending and is closed only when the send returns false;
     * otherwise it stays until hideLoading, release or a report result with a callback. Type 3
     * sends the same way as type 2 but logs no analytics event.
     */
    @Override
    public void onPlatformSelected(int platform) {
        if (platform == DialogShare.TYPE_WECHAT) {
            showLoading();
            if (shareType == 0x1) {
                shareUrl(SendMessageToWX.Req.WXSceneSession);
                AnalyticsUtil.trackEvent(activity, "product_detail_share_url_friend_" + productId);
            } else if (shareType == 0x2) {
                sendImage(posterBitmap, SendMessageToWX.Req.WXSceneSession);
                AnalyticsUtil.trackEvent(activity, "poster_share_friend_" + productId);
            } else if (shareType == 0x3) {
                sendImage(posterBitmap, SendMessageToWX.Req.WXSceneSession);
            }
        } else if (platform == DialogShare.TYPE_WECHAT_CIRCLE) {
            showLoading();
            if (shareType == 0x1) {
                shareUrl(SendMessageToWX.Req.WXSceneTimeline);
                AnalyticsUtil.trackEvent(activity, "product_detail_share_url_circle_" + productId);
            } else if (shareType == 0x2) {
                sendImage(posterBitmap, SendMessageToWX.Req.WXSceneTimeline);
                AnalyticsUtil.trackEvent(activity, "poster_share_circle_" + productId);
            } else if (shareType == 0x3) {
                sendImage(posterBitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
        }
    }

    /**
     * Returns early once the activity is finishing or released. The dialog is built once with this
     * controller as listener, then reused, and is not shown twice.
     */
    private void showDialog(Activity act) {
        if (isFinished()) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new DialogShare(act);
            shareDialog.setListener(this);
        }
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void shareUrl(final int scene) {
        // Sends with the loaded THUMB_SIZE square image, or with no thumbnail if loading fails.
        // shareInfo is checked again in the callbacks because release or a successful report can
        // null it while the image loads.
        if (shareInfo == null || isFinished()) return;
        ImageLoaderHelper.getLoader().load(activity, shareInfo.getImage(), new ImageSize(WeChatHelper.THUMB_SIZE, WeChatHelper.THUMB_SIZE), new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (shareInfo != null) {
                    // The link id is appended to the URL directly, e.g. "a/" and "9" give "a/9".
                    sendWebpage(shareInfo.getUrl() + shareInfo.getLinkId(), shareInfo.getTitle(), shareInfo.getContent(), bitmap == null ? null : Bitmap.createBitmap(bitmap), scene);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (shareInfo != null) {
                    sendWebpage(shareInfo.getUrl() + shareInfo.getLinkId(), shareInfo.getTitle(), shareInfo.getContent(), null, scene);
                }
            }
        });
    }

    private void sendWebpage(String url, String title, String content, Bitmap bitmap, int scene) {
        // Records the share before sending, as "app-message" for the chat scene and "timeline"
        // otherwise. The description becomes "[来自" + nickname + "的分享]" + content, e.g. nickname
        // "N" and content "Hi" give "[来自N的分享]Hi".
        trackShare(scene == SendMessageToWX.Req.WXSceneSession ? "app-message" : "timeline");
        if (!WeChatHelper.getInstance().shareWebpage(url, title, "[来自"
                .concat(AccountManager.getNickName()).concat("的分享]").concat(content), bitmap, scene)) {
            hideLoading();
        }
    }


    /**
     * Opens the dialog directly without a load; clearing callback keeps an earlier
     * shareWithCallback callback from firing for this share's report.
     */
    public void shareWithPoster(@NonNull Bitmap poster, @NonNull ShareInfo shareInfo) {
        this.posterBitmap = poster;
        this.shareType = 0x2;
        this.callback = null;
        startShare(shareInfo);
    }

    /**
     * Shows the dialog for a bare bitmap without ShareInfo; type 3 skips the share record.
     */
    public void shareBitmap(@NonNull Bitmap bitmap) {
        this.posterBitmap = bitmap;
        this.shareType = 0x3;
        this.callback = null;
        showDialog(activity);
    }

    private void sendImage(Bitmap bmp, int scene) {
        if (shareType != 3) {
            trackShare("poster");
        }
        if (!WeChatHelper.getInstance().shareImage(bmp, scene)) {
            hideLoading();
        }
    }


    private void showLoading() {
        if (loadingDialog == null && !isFinished()) {
            loadingDialog = activity.createLoadingDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void trackShare(String channel) {
        recordShare(productId, channel, shareInfo != null ? shareInfo.getLinkId() : "");
    }

    /**
     * Nothing is reported until share() or shareWithCallback() has created the presenter. A null or empty linkId is sent
     * as "", and displayPromoId is always empty.
     */
    private void recordShare(long productId, String channel, String linkId) {
        if (presenter != null) {
            linkId = TextUtils.isEmpty(linkId) ? "" : linkId;
            presenter.reportShare(productId, channel, "", linkId);
        }
    }

    /**
     * Reports a share without the dialog; the loading dialog stays up until onShareResult closes
     * it and passes the result to callback.
     */
    public void shareWithCallback(long productId, String channel, String linkId, ShareCallback callback) {
        this.callback = callback;
        if (presenter == null) {
            presenter = new SharePresenter(this);
        }
        showLoading();
        recordShare(productId, channel, linkId);
    }


    public interface ShareInfoListener {
        void onShareInfo(ArrayList<ShareInfo> shareInfos);
    }

    public interface ShareCallback {
        void onShareFinished(boolean result);
    }

    /**
     * Dismisses both dialogs, drops the activity, ShareInfo, presenter and listener, and recycles
     * the poster. Afterwards isFinished is true, so showDialog returns early and no new loading
     * dialog is created.
     */
    public void release() {
        hideLoading();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        activity = null;
        shareInfo = null;
        presenter = null;
        listener = null;
        if (posterBitmap != null) {
            if (!posterBitmap.isRecycled()) {
                posterBitmap.recycle();
            }
            posterBitmap = null;
        }
    }
}
