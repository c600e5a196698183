/*
 * Fragment form of the web screen, hosting an AgentWeb inside the ll_web_container layout and
 * forwarding lifecycle and key events to it. The URL comes from the "url" argument set by
 * newInstance, or else from the host activity's intent. initData loads it after initView has found
 * the container. loadUrl builds the AgentWeb only on its first call; while it exists, later calls
 * just store the URL in mUrl. Page and title callbacks are empty here, for subclasses to fill.
 */
package com.app.base.ui.web.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.account.CookieSyncHelper;
import com.app.base.ui.base.AppBaseFragment;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Route(path = "/base/ui/web/fragment")
public class WebFragment extends AppBaseFragment implements TitleChromeClient.TitleListener,
        PageWebClient.PageListener {


    protected LinearLayout webContainer;
    protected AgentWeb mAgentWeb;
    protected String mUrl = null;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        // The URL travels in the arguments bundle, which the framework keeps when it recreates the
        // fragment.
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_web;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The container must be found here, before initData builds the AgentWeb into it.
        webContainer = (LinearLayout) rootView.findViewById(R.id.ll_web_container);
    }

    @Override
    protected void initData() {
        CookieSyncHelper.syncCookies();
        // getArguments must be non-null, so the fragment is created through newInstance or
        // otherwise given arguments. The intent extra is used only when the argument is empty.
        mUrl = getArguments().getString("url");
        if (TextUtils.isEmpty(mUrl)) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                mUrl = intent.getStringExtra("url");
            }
        }
        loadUrl(mUrl);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not a Fragment callback: the host activity must call it and treat true as handled.
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        // AgentWeb is paused before the fragment itself and resumed before it too.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            // AgentWeb's own teardown runs after the fragment's.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves every URL for the web view to load itself.
        return false;
    }

    /**
     * Subclasses return name-to-object pairs to expose to page scripts; null or empty adds none.
     */
    protected HashMap<String, Object> getJavascriptInterfaces() {
        return null;
    }

    public void loadUrl(String url) {
        mUrl = url;
        if (mAgentWeb == null) {
            // Same builder setup as the activity, except there are no hooks for settings, layout,
            // web view or HTTP headers.
            AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                    .setAgentWebParent(webContainer,
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(ContextCompat.getColor(getContext(), R.color.default_color_guide))
                    .setWebViewClient(new PageWebClient(this))
                    .setWebChromeClient(new TitleChromeClient(this))
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

            HashMap<String, Object> javascriptInterfaces = getJavascriptInterfaces();
            if (javascriptInterfaces != null && javascriptInterfaces.size() > 0) {
                Set<Map.Entry<String, Object>> entries = javascriptInterfaces.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    builder.addJavascriptInterface(entry.getKey(), entry.getValue());
                }
            }

            // go(mUrl) starts the first load, and the AgentWeb is kept for the fragment's
            // lifecycle calls.
            mAgentWeb = builder.interceptUnkownUrl().createAgentWeb().ready().go(mUrl);
        }
    }
}
