/*
 * Hosts a web page and connects its share feature to WeChat. Page scripts call the bridge exposed
 * as "tpbbAppRemote", which parses JSON and posts it on the event bus under one of two tags.
 * onEvent, subscribed in initData, either toggles the toolbar's Share label or opens the share
 * dialog. Tapping Share runs window.getShareResource() in the page, whose answer comes back
 * through the bridge. Picking a platform loads the icon, shares the page and reports the target
 * back through window.shareSuccess.
 */
package com.evletix.life.tpbb.ui.module.wechatshop;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.ApiUrls;
import com.app.base.data.model.CommonShareInfo;
import com.app.base.data.model.js.JsShareAction;
import com.app.base.data.model.js.JsShareResult;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.share.DialogShare;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.web.base.BaseWebActivity;
import com.app.base.ui.widgets.CustomToolbar;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.GsonUtils;

import java.util.HashMap;

@Route(path = "/ui/module/wechat_shop")
public class WechatShopActivity extends BaseWebActivity implements EventBus.EventCallback {
    private DialogShare shareDialog;
    private LoadingDialog loadingDialog;
    /**
     * Event-bus tags used both by the bridge when it posts and by initData when it subscribes;
     * they are protected so subclasses can use the same tags.
     */
    protected static final String shareResourceKey = "share_resource";
    protected static final String shareActionEnableKey = "share_action_enable";

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        super.initToolbar(toolbar);
        if (toolbar != null) {
            toolbar.getRightTitle().setText(R.string.share);
            // The Share label starts hidden and appears only after the page reports, through
            // shareActionEnable, that sharing is enabled.
            toolbar.getRightTitle().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // Asks the page for its share data; the answer arrives later through the bridge's
        // getShareResource and not as a return value.
        loadUrl("javascript:{window.getShareResource();}");
    }

    @Override
    protected void onDestroy() {
        // Dismisses the share and loading dialogs while the window still exists, so no dialog
        // outlives the activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // A subclass that returns false never subscribes, so events the bridge posts are not
        // handled by this activity.
        if (isShareEnabled()) {
            EventBus.getInstance().subscribe(this, disposables, shareActionEnableKey, shareResourceKey);
        }
    }

    @Override
    protected String getUrl() {
        // The page always comes from this fixed ApiUrls entry and never from the intent.
        return ApiUrls.PRODUCT_LIST_ENV_URL;
    }

    @Override
    protected HashMap<String, Object> getJavascriptInterfaces() {
        // The map key is the JavaScript name, so page scripts reach the bridge as
        // window.tpbbAppRemote.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("tpbbAppRemote", createJsBridge());
        return map;
    }

    /**
     * Hook that lets a subclass expose a different bridge object under the same JavaScript name.
     */
    protected Object createJsBridge() {
        return new ShareJsBridge();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive while the activity is finishing are dropped, so no dialog is opened
        // on a closing window.
        if (isFinishing() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), shareActionEnableKey)) {
            JsShareAction content = (JsShareAction) event.getContent();
            // A null payload, such as JSON that failed to parse, hides the Share label.
            setShareEnabled(content != null && content.shareEnable());

        } else if (TextUtils.equals(event.getTag(), shareResourceKey)) {
            showShareDialog((CommonShareInfo) event.getContent());

        }
    }

    protected void setShareEnabled(boolean enabled) {
        if (toolbar != null) {
            toolbar.getRightTitle().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    protected void showShareDialog(final CommonShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        // The loading dialog opens together with the share dialog and is closed by the share
        // dialog's dismiss listener.
        showLoading();
        // The share dialog and its dismiss listener are created once and reused on later calls.
        if (shareDialog == null) {
            shareDialog = new DialogShare(this);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideLoading();
                }
            });
        }
        // The platform listener is replaced on every call, so it always captures the latest
        // shareInfo.
        shareDialog.setListener(new DialogShare.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(final int platform) {
                // The icon is requested at 115 by 115. If loading fails, the share still goes
                // ahead without a thumbnail.
                ImageLoaderHelper.getLoader().load(WechatShopActivity.this, shareInfo.getIconUrl(),
                        new ImageSize(115, 115), new ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                shareTo(shareInfo, bitmap, platform);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                shareTo(shareInfo, null, platform);
                            }
                        });
            }
        });
        shareDialog.show();
    }

    private void shareTo(CommonShareInfo shareInfo, final Bitmap bitmap, final int platform) {
        if (shareInfo == null) {
            return;
        }

        String title = shareInfo.getShareTitle();
        String description = shareInfo.getShareInfo();
        String link = shareInfo.getShareUrl();
        Bitmap shareBitmap = null;
        if (bitmap != null) {
            shareBitmap = Bitmap.createBitmap(bitmap);
        }
        // Platform 1 maps to share type 0 and is reported as "app-message". Any other value maps
        // to type 1 and "timeline"; for example, platform 2 gives type 1 and "timeline".
        int type = platform == 1 ? 0 : 1;
        WeChatHelper.getInstance().shareWebpage(link, title, description, shareBitmap, type);

        JsShareResult shareResult = new JsShareResult();
        shareResult.setTo(platform == 1 ? "app-message" : "timeline");
        // The page is told as soon as shareWebpage returns, with the result JSON placed inside
        // single quotes in the script.
        loadUrl("javascript:{window.shareSuccess('" + GsonUtils.toJson(shareResult) + "');}");
    }


    private void showLoading() {
        if (loadingDialog == null) {
            // The null check below also covers the case where createLoadingDialog returns null.
            loadingDialog = createLoadingDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hook for subclasses; returning false skips the event subscription in initData.
     */
    protected boolean isShareEnabled() {
        return true;
    }

    /**
     * Methods called from page JavaScript do not touch the UI themselves. They post parsed data to
     * the event bus, where onEvent handles it.
     */
    private class ShareJsBridge {

        @JavascriptInterface
        public void shareActionEnable(String json) {
            JsShareAction enable = GsonUtils.fromJson(json, JsShareAction.class
            );
            // A null parse result is still posted, and onEvent treats it as sharing disabled.
            EventBus.getInstance().post(shareActionEnableKey, enable);
        }

        @JavascriptInterface
        public void getShareResource(String json) {
            CommonShareInfo resource = GsonUtils.fromJson(json, CommonShareInfo.class);
            // Share data that cannot be parsed is dropped here, so no dialog opens.
            if (resource != null) {
                EventBus.getInstance().post(shareResourceKey, resource);
            }
        }
    }

}
