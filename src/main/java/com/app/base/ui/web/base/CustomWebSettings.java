/*
 * AgentWeb settings that apply the library defaults and then append a fixed app marker to the web
 * view's user agent string.
 */
package com.app.base.ui.web.base;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;

public class CustomWebSettings extends AgentWebSettingsImpl {

    public static CustomWebSettings create() {
        return new CustomWebSettings();
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Base settings are applied first. The marker is then concatenated directly onto the user
        // agent those settings report.
        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
        WebSettings settings = getWebSettings();
        if (settings != null) {
            settings.setUserAgentString(settings.getUserAgentString().concat("app/2"));
        }
        return iAgentWebSettings;
    }
}
