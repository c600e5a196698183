/*
 * Shows the about screen from the activity_about_us layout, under the route that the about item of
 * the settings screen navigates to.
 */
package com.evletix.life.tpbb.ui.module.settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.R;

/**
 * description:关于我们
 */
@Route(path = "/ui/module/my/settings/about")
public class AboutUsActivity extends AppBaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about_us;
    }
}
