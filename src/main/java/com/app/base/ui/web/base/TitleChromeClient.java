/*
 * WebChromeClient that passes each page title to an optional TitleListener. The listener is given
 * at construction or later through setListener.
 */
package com.app.base.ui.web.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TitleChromeClient extends WebChromeClient {
    private TitleListener listener;

    public TitleChromeClient() {
    }

    public TitleChromeClient(TitleListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the call can be chained.
     */
    public TitleChromeClient setListener(TitleListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Without a listener, titles get only the default handling.
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }

    public interface TitleListener {
        void onReceivedTitle(WebView view, String title);
    }
}
