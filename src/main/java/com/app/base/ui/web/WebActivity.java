/*
 * Routable web screen that uses BaseWebActivity as is, with its URL coming from the launching
 * intent.
 */
package com.app.base.ui.web;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.web.base.BaseWebActivity;

@Route(path = "/base/ui/web/activity")
public class WebActivity extends BaseWebActivity {

    @Override
    protected String getUrl() {
        return super.getUrl();
    }
}
