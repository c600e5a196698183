// Stand-in for AgentWeb (com.just.agentweb): builds a real android.webkit.WebView into a parent view,
// applies settings, clients, JS interfaces and headers, loads URLs and handles back and the lifecycle.
package com.just.agentweb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView mWebView;
    private final Map<String, String> mHeaders;

    private AgentWeb(WebView webView, Map<String, String> headers) {
        mWebView = webView;
        mHeaders = headers;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public class WebCreator {
        public WebView getWebView() {
            return mWebView;
        }
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            if (mHeaders.isEmpty()) mWebView.loadUrl(url);
            else mWebView.loadUrl(url, mHeaders);
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder agentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        /** The stand-in draws no progress indicator; the colour is accepted for the caller's chain. */
        public CommonBuilder useDefaultIndicator(int color) {
            return new CommonBuilder(agentBuilder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder b;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private IWebLayout webLayout;
        private WebView webView;
        private final HashMap<String, Object> jsInterfaces = new HashMap<>();
        private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        CommonBuilder(AgentBuilder b) {
            this.b = b;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        /**
         * The type is ignored in this stub; AgentWeb applies it to its security checks.
         */
        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * The choice is ignored here; in AgentWeb it decides whether links to other apps open
         * directly, after asking, or not at all.
         */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout layout) {
            this.webLayout = layout;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public CommonBuilder addJavascriptInterface(String name, Object o) {
            jsInterfaces.put(name, o);
            return this;
        }

        public CommonBuilder additionalHttpHeader(String k, String v) {
            headers.put(k, v);
            return this;
        }

        /**
         * A no-op in this stub; AgentWeb uses it to intercept URLs with schemes it does not know.
         */
        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView view;
            if (webLayout != null) {
                view = webLayout.getWebView();
                b.parent.addView(webLayout.getLayout(), b.layoutParams);
            } else {
                view = webView != null ? webView : new WebView(b.activity);
                b.parent.addView(view, b.layoutParams);
            }
            (settings != null ? settings : new AgentWebSettingsImpl()).toSetting(view);
            view.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            if (webChromeClient != null) view.setWebChromeClient(webChromeClient);
            for (Map.Entry<String, Object> e : jsInterfaces.entrySet()) {
                view.addJavascriptInterface(e.getValue(), e.getKey());
            }
            return new PreAgentWeb(new AgentWeb(view, headers));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
