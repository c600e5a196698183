/*
 * Shows a success screen describing the current user's type, and opens the main screen whenever it
 * closes. Every call to finish, the start button's included, also navigates to /ui/module/main.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.R;

@Route(path = "/ui/module/account/verification/suss")
public class VerificationSussActivity extends AppBaseActivity {
    @BindView(R.id.tv_user_type)
    TextView tvUserType;

    @Override
    protected void initView() {
        UserInfo userInfo = AccountManager.getUserInfo();
        // With no stored user info the label keeps its layout text.
        if (userInfo != null) {
            // Regular is the fallback; senior is checked before indoor, so a user with both flags
            // gets the senior text.
            int userTypeResId = R.string.user_type_desc_regular;
            if (userInfo.isSenior()) {
                userTypeResId = R.string.user_type_desc_senior;
            } else if (userInfo.isIndoor()) {
                userTypeResId = R.string.user_type_desc_indoor;
            }
            tvUserType.setText(userTypeResId);
        }
    }

    @OnClick(R.id.tv_start)
    void startTpbb() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so this activity is already finishing when the main screen is
        // requested.
        Router.build("/ui/module/main").navigation();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bind_suss;
    }
}
