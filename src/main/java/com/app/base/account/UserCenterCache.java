/*
 * Holds the last user-center response in a static field, filled by syncUserCenterInfo from
 * UserApi. A syncing flag drops calls made while a request is in flight; onComplete clears it and
 * posts "account_statistics_changed" with the cached value. On success the invite code is copied
 * into AccountManager, which saves the profile and posts its own change event. Failure and
 * not-logged-in answers are silent and leave the cache as it was.
 */
package com.app.base.account;

import com.app.base.data.api.UserApi;
import com.app.base.data.model.UserCenterInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;

/**
 * 用户个人中心信息相关管理.
 */
public class UserCenterCache {
    private static UserCenterInfo userCenterInfo;

    private static boolean syncing = false;

    public static UserCenterInfo getUserCenterInfo() {
        return userCenterInfo;
    }

    /**
     * 同步用户中心信息
     */
    public static void syncUserCenterInfo() {
        if (syncing) {
            return;
        }
        syncing = true;
        UserApi.instance.getUserCenter().compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        UserCenterInfo responseObj = (UserCenterInfo) obj;
                        handleUserCenterInfo(responseObj);
                    }

                    public void handleUserCenterInfo(UserCenterInfo response) {
                        // A null response replaces the cache with null, and the invite-code copy
                        // is skipped.
                        userCenterInfo = response;

                        if (userCenterInfo != null) {
                            // 刷新邀请码
                            AccountManager.setInvitationCode(userCenterInfo.getInviteCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        syncing = false;
                        // Posted on every completion, so listeners also receive an unchanged or
                        // null cache.
                        EventBus.getInstance().post("account_statistics_changed", getUserCenterInfo());
                    }

                    @Override
                    protected void onNotLogin() {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // 不给任何提示
                    }
                });

    }

    public static boolean isSyncing() {
        // Lets callers tell whether a request started by syncUserCenterInfo is still pending.
        return syncing;
    }
}
