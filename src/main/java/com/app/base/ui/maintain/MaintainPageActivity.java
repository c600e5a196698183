/*
 * Shows a fixed maintenance page, opened through its router path, whose whole content comes from a
 * single layout resource.
 */
package com.app.base.ui.maintain;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.ui.base.AppBaseActivity;

/**
 * 维护页面
 */
@Route(path = "/base/ui/maintain")
public class MaintainPageActivity extends AppBaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_maintain_page;
    }
}
