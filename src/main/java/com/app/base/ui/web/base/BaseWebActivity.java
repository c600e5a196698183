/*
 * Activity that shows a web page in an AgentWeb placed inside a LinearLayout container of its
 * layout. It ties the page to the screen's title bar, back and close buttons, key events and
 * lifecycle. initData reads the URL and title from the intent, falls back to getUrl, finishes when
 * no URL is found, and otherwise builds the AgentWeb on the first loadUrl call; later calls only
 * load a new URL into it. Subclasses customise the page through protected hooks (settings, layout,
 * web view, JavaScript interfaces, HTTP headers, bottom layout), which are read only when the
 * AgentWeb is first created. PageWebClient and TitleChromeClient call back into this activity for
 * page completion, errors, titles and URL overriding.
 */
package com.app.base.ui.web.base;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.base.R;
import com.app.base.account.CookieSyncHelper;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.common.library.appinfo.Logger;
import com.common.library.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseWebActivity extends AppBaseActivity implements TitleChromeClient.TitleListener,
        PageWebClient.PageListener {

    private LinearLayout webContainer;
    protected FrameLayout webBottomContainer;
    protected AgentWeb mAgentWeb;
    protected CharSequence mTitle = null;
    protected String mUrl = null;


    @Override
    protected void onCloseAllClick(View v) {
        // Close-all first asks for confirmation, and only the confirm button finishes the
        // activity.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_default_title);
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onBackClick() {
        // Back first lets the web view step back in its history. The activity finishes only when
        // there is no AgentWeb or it reports that it handled nothing.
        boolean handle = false;
        if (mAgentWeb != null) {
            handle = mAgentWeb.back();
        }
        if (!handle) {
            finish();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_web;
    }

    @Override
    protected void initData() {
        // Cookie sync runs before the URL is read or any page is loaded.
        CookieSyncHelper.syncCookies();
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            mTitle = intent.getStringExtra("title");
        }
        // An intent extra takes precedence. getUrl returns mUrl here, so a subclass overrides it
        // to supply a default.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getUrl();
        }
        Logger.e("web url : " + mUrl);
        // With no URL from either source, the screen closes without building a web view.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            // A positive bottom layout id is inflated into the view_web_bottom frame. The default
            // of 0 skips this step.
            if (getBottomLayoutResId() > 0) {
                webBottomContainer = (FrameLayout) getView(R.id.view_web_bottom);
                LayoutInflater layoutInflater = getLayoutInflater();
                layoutInflater.inflate(getBottomLayoutResId(), webBottomContainer, true);
            }
            // A title from the intent is fixed here; otherwise onReceivedTitle fills the title
            // from the page.
            if (!TextUtils.isEmpty(mTitle)) {
                setCenterTitle(mTitle);
            }
            // webContainer must be set before loadUrl, because configAgentWeb attaches the web
            // view to it.
            webContainer = (LinearLayout) getView(R.id.ll_web_container);
            loadUrl(mUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to AgentWeb first, and only keys it leaves unhandled reach the activity.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is destroyed after the activity's own teardown, and the reference is then
        // cleared so later null checks skip it.
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
            mAgentWeb = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Ends the refresh state once a page finishes loading.
        refreshComplete();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The page title is used only when no title came with the intent and the page supplies a
        // non-empty one.
        if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the current URL into the existing AgentWeb.
        loadUrl(mUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves every URL for the web view to load itself.
        return false;
    }

    protected IAgentWebSettings createWebSettings() {
        return CustomWebSettings.create();
    }

    /**
     * A null result from this hook and the three that follow means the builder is left unchanged
     * for that aspect.
     */
    protected IWebLayout getWebLayout() {
        return null;
    }

    protected WebView getWebView() {
        return null;
    }

    protected HashMap<String, Object> getJavascriptInterfaces() {
        return null;
    }


    protected HashMap<String, String> getHttpHeaders() {
        return null;
    }

    protected String getUrl() {
        return mUrl;
    }


    protected int getBottomLayoutResId() {
        return 0;
    }

    protected AgentWeb.IndicatorBuilder configAgentWeb(AgentWeb.AgentBuilder builder) {
        // Attaches the AgentWeb to webContainer with full-size LinearLayout params. Returns null
        // when the builder or the container is missing.
        if (builder != null && webContainer != null) {
            return builder.setAgentWebParent(webContainer,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return null;
    }

    protected void loadUrl(String url) {
        if (mAgentWeb == null) {
            // The builder chain sets the indicator colour, the custom settings, the page and title
            // clients that report back to this activity, strict security checks, and the ASK
            // option for opening other pages.
            AgentWeb.CommonBuilder builder = configAgentWeb(AgentWeb.with(this))
                    .useDefaultIndicator(ContextCompat.getColor(this, R.color.default_color_guide))
                    .setAgentWebWebSettings(createWebSettings())
                    .setWebViewClient(new PageWebClient(this))
                    .setWebChromeClient(new TitleChromeClient(this))
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
            // Optional hooks change the builder only when they return non-null.
            if (getWebLayout() != null) {
                builder.setWebLayout(getWebLayout());
            }
            if (getWebView() != null) {
                builder.setWebView(getWebView());
            }
            HashMap<String, Object> javascriptInterfaces = getJavascriptInterfaces();
            // Each map entry is exposed to page scripts as a JavaScript interface under its key
            // name.
            if (javascriptInterfaces != null && javascriptInterfaces.size() > 0) {
                Set<Map.Entry<String, Object>> entries = javascriptInterfaces.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    builder.addJavascriptInterface(entry.getKey(), entry.getValue());
                }
            }

            HashMap<String, String> httpHeaders = getHttpHeaders();
            // Each entry is added as an extra HTTP header for the web view's requests.
            if (httpHeaders != null && httpHeaders.size() > 0) {
                Set<Map.Entry<String, String>> entries = httpHeaders.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    builder.additionalHttpHeader(entry.getKey(), entry.getValue());
                }
            }

            // go(url) starts the first load, and the resulting AgentWeb is kept so later calls
            // reuse it.
            mAgentWeb = builder.interceptUnkownUrl().createAgentWeb().ready().go(url);

        } else {
            // Once the AgentWeb exists, only the URL changes; the hook results are not read again.
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }

    protected void toast(String message) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }
}
