/*
 * Hosts the plan product web page and manages sharing from it. initData checks for a user id,
 * creates the presenter, and builds the page URL from account and device values. After each page
 * load, the page is queried through the "stub" bridge. JsBridge receives the answers and posts
 * them as bus events, and onEvent applies them to the toolbar share button and the title. When the
 * share tap's answer carries policy JSON, the presenter saves the share and calls back
 * showShareInfo, which opens the platform dialog and shares through WeChat.
 */
package com.evletix.plan.prospectus;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.CommonShareInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.share.DialogShare;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.web.base.BaseWebActivity;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.util.VisibilityHelper;
import com.evletix.plan.R;
import com.evletix.plan.constants.PlanConstants;
import com.evletix.plan.model.ShareEvent;
import com.common.library.event.EventBus;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.DeviceUtils;
import com.common.library.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

@Route(path = "/plan/product/Prospectus")
public class ProspectusActivity extends BaseWebActivity implements ShareContract.View2, EventBus.EventCallback {

    /**
     * Taken from the "id" extra. Used in the page URL and in the share-save request.
     */
    private String mUserId;

    private DialogShare shareDialog;
    private ShareContract.Presenter presenter;

    /**
     * Set by the toolbar tap and cleared in JsBridge.getShareInfo. It separates a user-requested
     * fetch from the automatic one after a page load.
     */
    private boolean isShareClick = false;

    /**
     * Called only from initData, after the id check passes.
     */
    protected ShareContract.Presenter createPresenter() {
        return new SharePresenter<>(this);
    }

    protected ShareContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        super.initToolbar(toolbar);
        if (null != toolbar) {
            toolbar.getRightTitle().setText(R.string.share);
            // Stays hidden until a share event arrives with non-empty policy JSON.
            toolbar.getRightTitle().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightTextClick(View view) {
        isShareClick = true;
        // Asks the page for its share data. The page answers through stub.getShareInfo, which
        // reads the flag set here.
        loadUrl("javascript:{stub.getShareInfo(window.shareJSONString);}");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Subscribes to both bus tags. The subscription is added to the inherited disposables.
        EventBus.getInstance().subscribe(this, disposables, PlanConstants.ShareKey.SHARE, PlanConstants.ShareKey.TITLE);
    }

    @Override
    protected void initData() {
        mUserId = getIntent().getStringExtra("id");
        // A missing or empty id ends the screen before any presenter exists, so getPresenter()
        // stays null in onDestroy.
        if (TextUtils.isEmpty(mUserId)) {
            toast(getString(R.string.default_data_error));
            finish();
        } else {
            // Must come first: getUrl reads getPresenter() for userSource and sellChannel.
            presenter = createPresenter();
            super.initData();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (null != getPresenter()) {
            getPresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getUrl() {
        // Builds the asset page URL with query values appended raw, unencoded. For example, id
        // "u1" gives "...?serverUrl=<servlet>&userId=u1&userSource=...&sellChannel=...".
        return "file:///android_asset/PlanProductList.html".concat("?serverUrl=")
                .concat(PlanConstants.PlanUrls.OUTER_SYS_SERVLET_URL)
                .concat("&userId=").concat(mUserId)
                .concat("&userSource=").concat(getPresenter().getUserSource())
                .concat("&deviceId=").concat(DeviceUtils.getDeviceId())
                .concat("&plantId=").concat(PlanConstants.PlanParams.PLANT_ID)
                .concat("&sellChannel=".concat(getPresenter().getSellChannel()));
    }

    @Override
    protected HashMap<String, Object> getJavascriptInterfaces() {
        HashMap<String, Object> map = new HashMap<>();
        // The key "stub" is the name the injected javascript calls use.
        map.put("stub", new JsBridge());
        return map;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Re-asks on every page load, so the share button follows whichever page is currently
        // shown.
        loadUrl("javascript:{stub.isShareShow(window.controlShare);}");
        // Example: ".../s1/res/product/abc.html" asks the page for its title. The products.html
        // list, an empty URL, or any other host keeps the default title.
        if (TextUtils.isEmpty(url) || TextUtils.equals(PlanConstants.PlanUrls.PRODUCTS_HTML_PATH, url)
                || !url.startsWith(PlanConstants.PlanUrls.PRODUCT_LIST_PATH)) { // 非产品详情页时显示默认标题
            setCenterTitle(R.string.home_func_item_plan);
        } else {
            loadUrl("javascript:{stub.getTitle(window.getProductInfo());}");
        }
    }

    @Override
    public void showShareInfo(final CommonShareInfo shareInfo) {
        if (null == shareInfo) {
            toast(getString(R.string.error_data));
            return;
        }
        // The dialog is reused, but its listener is replaced on each call. Tapping a platform
        // therefore shares the latest shareInfo.
        if (null == shareDialog) {
            shareDialog = new DialogShare(this);
        }
        shareDialog.setListener(new DialogShare.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(int platform) {
                // With an icon URL, sharing waits for the 115x115 image to load. Without one, it
                // shares immediately with no thumbnail.
                if (!TextUtils.isEmpty(shareInfo.getIconUrl())) {
                    ImageLoaderHelper.getLoader().load(ProspectusActivity.this
                            , shareInfo.getIconUrl()
                            , new ImageSize(115, 115)
                            , new ImageCallback() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    // The loaded bitmap is copied before it is handed on. Platform
                                    // 1 is passed as 0, and any other platform as 1.
                                    WeChatHelper.getInstance().shareWebpage(
                                            shareInfo.getShareUrl(),
                                            shareInfo.getShareTitle(),
                                            shareInfo.getShareInfo(),
                                            null == bitmap ? null : Bitmap.createBitmap(bitmap),
                                            platform == 1 ? 0 : 1);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // If the icon fails to load, nothing is shared.
                                    ProspectusActivity.this.toast("分享失败");
                                }
                            });
                } else {
                    WeChatHelper.getInstance().shareWebpage(
                            shareInfo.getShareUrl(),
                            shareInfo.getShareTitle(),
                            shareInfo.getShareInfo(),
                            null,
                            platform == 1 ? 0 : 1);
                }
            }
        });
        shareDialog.show();
    }

    @Override
    public void toast(CharSequence content) {
        ToastUtils.showText(content);
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after finish() began are dropped.
        if (isFinished() || null == event) {
            return;
        }
        if (TextUtils.equals(event.getTag(), PlanConstants.ShareKey.SHARE)) {
            ShareEvent content = (ShareEvent) event.getContent();
            if (null == content) {
                return;
            }
            if (null != toolbar) {
                // Toggled on every share event. A ShareEvent(null, false) from isShareShow
                // therefore hides the button.
                VisibilityHelper.setVisible(toolbar.getRightTitle(), !TextUtils.isEmpty(content.getPolicyJson()));
            }
            // Only a tap-initiated answer with policy data triggers a save. Automatic answers
            // after a page load only toggle the button.
            if (content.isShareClick() && !TextUtils.isEmpty(content.getPolicyJson())) {
                getPresenter().saveShare(mUserId, content.getPolicyJson());
            }
        } else if (TextUtils.equals(event.getTag(), PlanConstants.ShareKey.TITLE)) {
            String content = (String) event.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            setCenterTitle(content);
        }
    }

    /**
     * Called from page script through the "stub" name. Its methods only post bus events or queue
     * script, and never touch views directly.
     */
    private class JsBridge {

        @JavascriptInterface
        public void isShareShow(String show) {
            if (PlanConstants.Flag.TRUE.equals(show)) {
                // A "1" flag fetches the share data at once. The answer arrives with isShareClick
                // false unless a tap is pending.
                loadUrl("javascript:{stub.getShareInfo(window.shareJSONString);}");
            } else {
                EventBus.getInstance().post(PlanConstants.ShareKey.SHARE, new ShareEvent(null, false));
            }
        }

        @JavascriptInterface
        public void getShareInfo(String policy) {
            EventBus.getInstance().post(PlanConstants.ShareKey.SHARE, new ShareEvent(policy, isShareClick));
            // Reset after each answer, so the next automatic fetch is not treated as a tap.
            isShareClick = false;
        }

        @JavascriptInterface
        public void getTitle(String json) {
            // Malformed JSON, or a payload without "title", leaves the current title unchanged.
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("title")) {
                    EventBus.getInstance().post(PlanConstants.ShareKey.TITLE, jsonObject.getString("title"));
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

}
