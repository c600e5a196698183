/*
 * Drives the sharing UI for one activity. share records the share type and asks the presenter for
 * data. The presenter answers through showShareInfo, which notifies the optional listener, stores
 * the info and opens a reusable platform dialog. Picking a platform shows a loading dialog and
 * sends, through WeChatHelper, either a web page with an icon loaded at 115 by 115 or the stored
 * bitmap. shareWithBitmap skips the presenter and goes straight to the dialog; after release,
 * isFinished reports true and further dialog calls do nothing.
 */
package com.app.base.sharing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.app.base.data.model.CommonShareInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.share.DialogShare;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.ToastUtils;

/**
 * Implementation for {@link ShareContract.ShareView}
 */
public class ShareViewImpl implements ShareContract.ShareView, DialogShare.OnPlatformSelectedListener {
    private AppBaseActivity activity;

    private ShareContract.SharePresenter presenter;

    private Bitmap shareBitmap;

    private DialogShare dialogShare;

    private CommonShareInfo shareInfo;

    private long productId;

    private LoadingDialog loadingDialog;

    private ShareListener listener;

    /**
     * 1 shares the info as a link with an icon and 2 shares shareBitmap as an image. With any
     * other value, a platform choice only shows the loading dialog.
     */
    private int shareType;

    public ShareViewImpl(AppBaseActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(ShareContract.SharePresenter presenter) {
        this.presenter = presenter;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 向 presenter 请求分享信息
     *
     * @param shareType 1 分享链接, 2 分享图片
     */
    public void share(long productId, @IntRange(from = 1, to = 2) int shareType, Object... extras) {
        // Throws when setPresenter has not been called, before any field is changed.
        if (presenter == null) {
            throw new NullPointerException("you should set share presenter first!");
        }
        this.productId = productId;
        this.shareType = shareType;
        presenter.share(productId, extras);
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        // Returns null once the activity has been released or is finishing.
        return isFinished() ? null : activity.createLoadingDialog();
    }

    @Override
    public void showShareInfo(CommonShareInfo shareInfo) {
        // The listener hears every result, including null, before the null check.
        if (listener != null) {
            listener.onShareInfoReady(shareInfo);
        }
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            showShareDialog(activity);
        } else {
            toast("分享资源有误，请稍后重试");
        }
    }

    @Override
    public void toast(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public boolean isFinished() {
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onPlatformSelected(int platform) {
        // Platform 1 maps to WeChatHelper target 0 and platform 2 to target 1; any other value is
        // ignored.
        if (platform == 1) {
            // The loading dialog is hidden here only on failure paths (no info, or a share call
            // returning false); otherwise it stays up until hideLoading is called.
            showLoading();
            if (shareType == 1) {
                loadIconAndShare(0);
            } else if (shareType == 2) {
                shareBitmapImage(shareBitmap, 0);
            }
        } else if (platform == 2) {
            showLoading();
            if (shareType == 1) {
                loadIconAndShare(1);
            } else if (shareType == 2) {
                shareBitmapImage(shareBitmap, 1);
            }
        }
    }

    private void showShareDialog(Activity activity) {
        if (isFinished()) {
            return;
        }
        // The dialog is created once per instance, with this object as its listener, and is shown
        // again only when it is not already visible.
        if (dialogShare == null) {
            dialogShare = new DialogShare(activity);
            dialogShare.setListener(this);
        }

        if (dialogShare != null && !dialogShare.isShowing()) {
            dialogShare.show();
        }
    }

    private void loadIconAndShare(final int platform) {
        if (shareInfo != null && !isFinished()) {
            // A failed icon load still shares the page, just without an icon.
            ImageLoaderHelper.getLoader().load(activity, shareInfo.getIconUrl(), new ImageSize(115, 115), new ImageCallback() {
                @Override
                public void onSuccess(Bitmap icon) {
                    doShare(shareInfo, icon, platform);
                }

                @Override
                public void onFailure(Throwable error) {
                    doShare(shareInfo, null, platform);
                }
            });
        }
    }

    private void doShare(CommonShareInfo info, Bitmap icon, int platform) {
        if (info == null) {
            hideLoading();
            return;
        }
        if (!WeChatHelper.getInstance().shareWebpage(
                info.getShareUrl()
                , info.getShareTitle()
                , info.getShareInfo()
                , icon != null ? Bitmap.createBitmap(icon) : null
                , platform)) {
            hideLoading();
        }
    }

    /**
     * 分享方法
     */
    public void shareWithBitmap(@NonNull Bitmap bitmap, @NonNull CommonShareInfo shareInfo) {
        this.shareBitmap = bitmap;
        // Forces image sharing, so the bitmap is sent whatever type an earlier share call set.
        this.shareType = 2;
        showShareInfo(shareInfo);
    }

    private void shareBitmapImage(Bitmap bitmap, int platform) {
        if (!WeChatHelper.getInstance().shareImage(bitmap, platform)) {
            hideLoading();
        }
    }

    private void showLoading() {
        // Created once and reused; once the activity is finishing, no dialog is created if none
        // exists yet.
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

    /**
     * Dismisses the dialogs, drops the references and recycles the share bitmap.
     */
    public void release() {
        // After release, activity is null, so isFinished is true: showShareInfo no longer opens a
        // dialog and createLoadingDialog returns null.
        hideLoading();

        if (dialogShare != null && dialogShare.isShowing()) {
            dialogShare.dismiss();
        }
        activity = null;
        shareInfo = null;
        presenter = null;
        listener = null;
        // The bitmap is recycled here, so the one passed to shareWithBitmap must not be used after
        // release.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }

    public interface ShareListener {
        void onShareInfoReady(CommonShareInfo info);
    }
}
