/*
 * Lets the user change an invitation code and place, reusing InvitationCodeGetActivity's form and
 * submit flow and adding pull-to-refresh. initData subscribes to the user_info_changed event, then
 * fills the form from AccountManager or, when no code is stored, requests a sync whose event fills
 * it. A refresh also requests a sync, and the same handler ends the refresh indicator. A
 * successful submit writes the code and place to AccountManager before closing.
 */
package com.evletix.life.tpbb.ui.module.my.account.update;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.api.UserApi;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.util.ToastUtils;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.my.account.InvitationCodeGetActivity;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;

@Route(path = "/ui/module/account/invite/code/change")
public class InvitationCodeActivity extends InvitationCodeGetActivity {

    @Override
    protected void initData() {
        // Registered before any sync is requested below; the subscription is held in disposables.
        EventBus.getInstance().subscribe(new EventBus.EventCallback<Object>() {

            @Override
            public void onEvent(EventBus.Event<Object> event) {
                // Runs on every such event, whether or not a pull-to-refresh started the sync.
                refreshComplete();
                province = AccountManager.getProvince();
                city = AccountManager.getCity();
                fillInfo();
            }
        }, disposables, "user_info_changed");
        // Province and city are read here, and read again by the event handler after a sync. The
        // event handler redraws them from these fields.
        province = AccountManager.getProvince();
        city = AccountManager.getCity();
        String inviteCode = AccountManager.getInviteCode();
        // An empty code counts as not yet loaded: a sync is requested and filling waits for the
        // event instead of showing blanks.
        if (TextUtils.isEmpty(inviteCode)) {
            AccountManager.syncUserInfo();
        } else {
            fillInfo();
        }
    }

    public void fillInfo() {
        String inviteCode = AccountManager.getInviteCode();
        // An empty stored code leaves the field's current text untouched.
        if (!TextUtils.isEmpty(inviteCode)) {
            etInviteCode.setText(inviteCode);
        }
        // Place shows as "province city" only when both parts exist, e.g. A and B give "A B"; if
        // either is empty the label is cleared.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            tvPlace.setText(province + " " + city);
        } else {
            tvPlace.setText("");
        }
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    public void onRefresh() {
        AccountManager.syncUserInfo();
    }

    @Override
    protected void submitCode(final String code) {
        // An empty code is never sent; the user gets an input prompt instead.
        if (!TextUtils.isEmpty(code)) {
            UserApi.instance
                    .updateInvitationCode(province, city, code)
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<Object>(this.disposables) {
                        @Override
                        public void onSuccess(Object o) {
                            // Local account data changes only after the server accepts the update.
                            AccountManager.setInvitationCode(code);
                            AccountManager.setProvinceAndCity(province, city);
                            ToastUtils.showShortToastResNow(R.string.refered_id_update_suss);
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (code == 40001) {
                                // 邀请码错误
                                ToastUtils.showToastResWithIcon(R.string.invite_code_error,
                                        R.drawable.icon_error, 0);
                            } else {
                                super.onFailure(code, message);
                            }
                        }
                    });
        } else {
            ToastUtils.showShortToastResNow(R.string.invite_code_input);
        }
    }
}
