/*
 * Keeps the signed-in user's profile in AppPreferences and is where it is read and changed.
 * getUserInfo loads the stored UserInfo and fills in missing objects. Setters change that object
 * and write it back through updateUserInfo, which posts "user_info_changed" on the EventBus.
 * syncUserInfo fetches the profile from UserApi, merges the invitation code and agent name into
 * the User, and saves it. login and logout swap the stored profile and re-register the Umeng push
 * alias around that change; logout also clears cookies and posts "logout". Role checks and getters
 * read through getUserInfo, so they never see a null UserInfo or User.
 */
package com.app.base.account;

import android.text.TextUtils;

import com.app.base.R;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.data.api.UserApi;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.ELoginUserType;
import com.app.base.data.model.User;
import com.app.base.data.model.UserInfo;
import com.app.base.data.model.UserInfoResponse;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.util.AppPreferences;
import com.app.base.util.MaskUtils;
import com.common.library.appinfo.Logger;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AccountManager {
    /**
     * Set while a syncUserInfo request is in flight and cleared in its onComplete; a call made
     * while it is true returns at once without starting a new request.
     */
    private static boolean syncing = false;

    /**
     * 同步用户信息
     */
    public static void syncUserInfo() {
        if (syncing) {
            return;
        }
        syncing = true;
        UserApi.instance.getUserInfo().compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        UserInfoResponse userInfoResponse = (UserInfoResponse) obj;
                        handleUserInfo(userInfoResponse);
                    }

                    public void handleUserInfo(UserInfoResponse userInfoResponse) {
                        if (userInfoResponse != null) {
                            // The profile sits under getWeChatUser, while the invitation code and
                            // agent real name come beside it in the response, so they are copied
                            // onto the User before saving.
                            UserInfo userInfo = userInfoResponse.getWeChatUser();
                            if (userInfo != null && userInfo.getUser() != null) {
                                User user = userInfo.getUser();
                                user.setInvitationCode(userInfoResponse.getInvitationCode());
                                user.setAgentRealName(userInfoResponse.getAgentRealName());
                            }
                            // Runs even when getWeChatUser is null; in that case null is stored
                            // and the change event carries null.
                            saveUserInfo(userInfo, true);
                        } else {
                            // A null response counts as a failed sync: a toast, then a change
                            // event with null so listeners still refresh.
                            ToastUtils.showToast(R.string.sync_user_info_fail);
                            EventBus.getInstance().post("user_info_changed", null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        syncing = false;
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // Codes below 500 show the generic sync-failure text, and 500 and above
                        // show the server's message; for example 404 gives the generic toast and
                        // 503 shows error.
                        if (code < 500) {
                            ToastUtils.showToast(R.string.sync_user_info_fail);
                        } else {
                            ToastUtils.showToast(error);
                        }
                        EventBus.getInstance().post("user_info_changed", null);
                    }

                    @Override
                    protected void onNotLogin() {
                        // A not-logged-in answer while a valid profile is stored ends the local
                        // session through logout; otherwise listeners only get a null change
                        // event.
                        if (isLoggedIn()) {
                            logout();
                        } else {
                            EventBus.getInstance().post("user_info_changed", null);
                        }
                    }
                });
    }

    public static UserInfo getUserInfo() {
        // Never returns null: a missing stored UserInfo or User is replaced with an empty one, so
        // callers can chain getUser() without checks. Nothing created here is saved until an
        // update method runs.
        UserInfo userInfo = AppPreferences.UserPreferences.getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (userInfo.getUser() == null) {
            userInfo.setUser(new User());
        }
        return userInfo;
    }

    /**
     * Gets the current user type desc.
     *
     * @return the current user type desc
     * @see #getUserTypeDesc(UserInfo)
     */
    public static String getCurrentUserTypeDesc() {
        return getUserTypeDesc(getUserInfo());
    }

    /**
     * Gets the user type desc.
     *
     * @param userInfo the user info
     * @return the user type desc
     * @see User#getUserType()
     * @see ELoginUserType#getDesc()
     */
    public static String getUserTypeDesc(UserInfo userInfo) {
        String result = null;
        if (userInfo != null && userInfo.getUser() != null) {
            // Returns null only when userInfo or its User is null; through getCurrentUserTypeDesc
            // neither can be, since getUserInfo fills both.
            result = ELoginUserType.fromType(userInfo.getUser().getUserType()).getDesc();
        }
        return result;
    }

    public static void updateUserInfo(UserInfo userInfo) {
        // Always saves with post set to true; call saveUserInfo with false directly to store
        // without an event.
        saveUserInfo(userInfo, true);
    }

    public static void saveUserInfo(UserInfo userInfo, boolean post) {
        // A non-null UserInfo is stored with an empty User rather than none; a null UserInfo is
        // stored as null, which logout relies on to clear the profile.
        if (userInfo != null && userInfo.getUser() == null) {
            userInfo.setUser(new User());
        }
        AppPreferences.UserPreferences.saveUserInfo(userInfo);
        // With post false the profile is stored silently; with true listeners receive the saved
        // object, or null.
        if (post) {
            EventBus.getInstance().post("user_info_changed", userInfo);
        }
    }

    public static void setUser(User user) {
        // The setters below follow one pattern: load through getUserInfo, change fields, then
        // updateUserInfo to persist and post the change.
        UserInfo userInfo = getUserInfo();
        userInfo.setUser(user);
        updateUserInfo(userInfo);
    }

    public static void setInvitationCode(String invitationCode) {
        UserInfo userInfo = getUserInfo();
        userInfo.getUser().setInvitationCode(invitationCode);
        updateUserInfo(userInfo);
    }

    public static void setProvinceAndCity(String province, String city) {
        UserInfo userInfo = getUserInfo();
        userInfo.getUser().setProvince(province);
        userInfo.getUser().setCity(city);
        updateUserInfo(userInfo);
    }

    /**
     * 更新电话号码并保存用户信息.
     *
     * @param phone the phone
     */
    public static void setPhone(String phone) {
        // Skipped when no valid profile is stored, so this method does not write a profile for a
        // logged-out state.
        if (isLoggedIn()) {
            UserInfo userInfo = getUserInfo();
            userInfo.getUser().setPhone(phone);
            updateUserInfo(userInfo);
        }
    }

    public static void logout() {
        // The alias is removed before the profile is cleared so that it is computed from the
        // account being logged out; addPushAlias at the end then runs against the cleared state.
        removePushAlias();
        if (isLoggedIn()) {
            updateUserInfo(null);
            // Cookie clearing and the two events happen only when a session existed; the push
            // alias calls around this block run either way.
            RetrofitManager.get().clearCookie();
            EventBus.getInstance().post("user_info_changed", null);
            EventBus.getInstance().postEmpty("logout");
        }
        addPushAlias(null);
    }

    public static boolean isLoggedIn() {
        return isValid();
    }

    public static void login(UserInfo userInfo) {
        // Same alias order as logout: drop the alias of the state before this login, store the new
        // profile, then add the alias computed from it.
        removePushAlias();
        updateUserInfo(userInfo);
        AnalyticsUtil.trackLogin(userInfo);
        addPushAlias(null);
    }

    /**
     * Is the current user a senior agent.
     *
     * @return the senior agent
     */
    public static boolean isSenior() {
        // The no-argument role checks apply their UserInfo overload to the stored profile; each
        // overload returns false for null.
        return isSenior(getUserInfo());
    }

    /**
     * Is the user senior agent.
     *
     * @param userInfo the user info
     * @return the senior agent
     * @see UserInfo#isSenior()
     */
    public static boolean isSenior(UserInfo userInfo) {
        return userInfo != null && userInfo.isSenior();
    }

    /**
     * 当前登录人的用户类型: 普通用户
     *
     * @return whether the user is ordinary
     */
    public static boolean isOrdinary() {
        return isOrdinary(getUserInfo());
    }

    /**
     * 判断指定用户类型: 普通用户
     *
     * @param userInfo the user info
     * @return the boolean
     * @see UserInfo#isOrdinary()
     */
    public static boolean isOrdinary(UserInfo userInfo) {
        return userInfo != null && userInfo.isOrdinary();
    }

    /**
     * 是否是个险柜员
     *
     * @return the boolean
     */
    public static boolean isContinueCounter() {
        return isContinueCounter(getUserInfo());
    }

    /**
     * 是否是个险柜员
     *
     * @param userInfo the user info
     * @return the boolean
     * @see UserInfo#isContinueCounter()
     */
    public static boolean isContinueCounter(UserInfo userInfo) {
        return userInfo != null && userInfo.isContinueCounter();
    }

    /**
     * 是否是银保渠道柜员
     *
     * @return the boolean
     */
    public static boolean isCounterStaff() {
        return isCounterStaff(getUserInfo());
    }

    /**
     * 是否是银保渠道柜员
     *
     * @param userInfo the user info
     * @return the boolean
     * @see UserInfo#isCounterStaff()
     */
    public static boolean isCounterStaff(UserInfo userInfo) {
        return userInfo != null && userInfo.isCounterStaff();
    }

    /**
     * 是否是个险专员
     *
     * @return the boolean
     */
    public static boolean isContinueProfessional() {
        return isContinueProfessional(getUserInfo());
    }

    /**
     * 是否是个险专员
     *
     * @param userInfo the user info
     * @return the boolean
     * @see UserInfo#isContinueProfessional()
     */
    public static boolean isContinueProfessional(UserInfo userInfo) {
        return userInfo != null && userInfo.isContinueProfessional();
    }

    /**
     * 是否是内勤
     *
     * @return the boolean
     */
    public static boolean isIndoor() {
        return isIndoor(getUserInfo());
    }

    /**
     * 是否是内勤
     *
     * @param userInfo the user info
     * @return the boolean
     * @see UserInfo#isIndoor()
     */
    public static boolean isIndoor(UserInfo userInfo) {
        return userInfo != null && userInfo.isIndoor();
    }

    public static String getNickName() {
        // Nickname and head image are read from UserInfo itself; the other profile getters below
        // read from its User.
        return getUserInfo().getNickname();
    }

    /**
     * Gets the real name.
     *
     * @return the real name
     */
    public static String getRealName() {
        return getUserInfo().getUser().getRealName();
    }

    public static String getHeadImageUrl2() {
        return getUserInfo().getHeadImageUrl();
    }

    /**
     * Gets the invite code.
     *
     * @return the invite code
     */
    public static String getInviteCode() {
        return getUserInfo().getInvitationCode();
    }

    /**
     * 获取推荐人 id.
     *
     * @return the referrer id
     */
    public static long getReferrerId() {
        return getUserInfo().getReferrerId();
    }

    /**
     * 判断邀请人是否存在.
     *
     * @return true: existed, false: otherwise
     */
    public static boolean hasReferrer() {
        // Either a non-zero referrer id or a non-empty invitation code counts: id 0 with a null or
        // empty code gives false, and id 0 with any code gives true.
        return getReferrerId() != 0 || !TextUtils.isEmpty(getInviteCode());
    }

    /**
     * Gets the phone.
     *
     * @return the phone
     */
    public static String getPhone() {
        return getUserInfo().getUser().getPhone();
    }

    /**
     * Gets the phone with mask.
     *
     * @return the phone with mask
     */
    public static String getMaskedPhone() {
        return MaskUtils.maskPhone(getPhone());
    }

    /**
     * 获账户的证件类型.
     *
     * @return the credentials type
     */
    public static int getCertiType() {
        return getUserInfo().getUser().getCertiType();
    }

    /**
     * 获取账户证件编码.
     *
     * @return the credentials code
     */
    public static String getCertiNo() {
        return getUserInfo().getUser().getCertiNo();
    }

    /**
     * 获取掩码的证件号码.
     *
     * @return the masked credentials
     */
    public static String getMaskedCertiNo() {
        // The identity-card type value is passed to MaskUtils.maskMiddle together with the stored
        // number.
        return MaskUtils.maskMiddle(CertificateType.Identity.getValue(), getCertiNo());
    }

    public static String getProvince() {
        return getUserInfo().getUser().getProvince();
    }

    public static String getCity() {
        return getUserInfo().getUser().getCity();
    }

    public static String getAgentCategory() {
        return getUserInfo().getUser().getAgentCategory();
    }

    public static boolean isBankNameEmpty() {
        return TextUtils.isEmpty(getBankName());
    }

    public static String getBankName() {
        return getUserInfo().getUser().getBankName();
    }

    public static String getBankNameAbbr() {
        return getUserInfo().getUser().getBankNameAbbr();
    }

    public static String getBankCode() {
        return getUserInfo().getUser().getBankCode();
    }

    public static String getBankAccount() {
        return getUserInfo().getUser().getBankAccount();
    }


    public static String getAgentOfflineCode2() {
        return getUserInfo().getUser().getAgentOfflineCode();
    }

    public static String getAgentName() {
        return getUserInfo().getUser().getAgentRealName();
    }

    public static void setBankInfo(String bankName, String bankNameAbbr, String bankCode, String bankAccount, String bankArea) {
        // All five bank fields are overwritten together, null arguments included, then saved with
        // one change event.
        UserInfo userInfo = getUserInfo();
        User user = userInfo.getUser();
        user.setBankName(bankName);
        user.setBankNameAbbr(bankNameAbbr);
        user.setBankCode(bankCode);
        user.setBankAccount(bankAccount);
        user.setBankArea(bankArea);
        updateUserInfo(userInfo);
    }

    public static boolean isValid(UserInfo userInfo) {
        // A null UserInfo is invalid; otherwise UserInfo.isValid decides. isLoggedIn relies on
        // this.
        return userInfo != null && userInfo.isValid();
    }

    public static boolean isValid() {
        return isValid(getUserInfo());
    }

    public static void removePushAlias() {
        try {
            UserInfo userInfo = getUserInfo();
            // The alias is the stored unionid when the profile is valid and has one; otherwise it
            // is the fixed "notloggedin" string, so every logged-out state maps to the same alias.
            String alias = (userInfo != null && userInfo.isValid() && !TextUtils.isEmpty(userInfo.getUnionid()))
                    ? userInfo.getUnionid() : "notloggedin";
            // The result callback only logs; success or failure changes no state here.
            PushAgent.getInstance(AppContext.getAppContext()).deleteAlias(alias, "android", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Logger.e("UMENG deleteAlias isSuccess : " + isSuccess + "\nmsg : " + message);
                }
            });
        } catch (Exception e) {
            // Any exception from the push SDK is printed and swallowed, so login and logout still
            // proceed.
            e.printStackTrace();
        }
    }

    public static void addPushAlias(PushAgent pushAgent) {
        try {
            // A null agent falls back to the application-wide PushAgent instance; login and logout
            // both pass null.
            if (pushAgent == null) {
                pushAgent = PushAgent.getInstance(AppContext.getAppContext());
            }
            UserInfo userInfo = getUserInfo();
            String alias = (userInfo != null && userInfo.isValid() && !TextUtils.isEmpty(userInfo.getUnionid()))
                    ? userInfo.getUnionid() : "notloggedin";
            pushAgent.addAlias(alias, "android", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Logger.e("UMENG addAlias isSuccess : " + isSuccess + "\nmsg : " + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前用户是否是以指定字符串开头的组织号.
     *
     * @param organId the organ id prefix
     * @return the boolean
     */
    public static boolean isAgentOrgan(String organId) {
        return isAgentOrgan(getUserInfo(), organId);
    }

    /**
     * 是否是以指定字符串开头的组织号.
     *
     * @param userInfo the user info
     * @param pattern  the pattern
     * @return the boolean
     */
    public static boolean isAgentOrgan(UserInfo userInfo, String pattern) {
        // Only senior agents can match, and both the pattern and the stored organ id must be
        // non-empty. Example: organ id "861100" with pattern "8611" gives true; with pattern "" it
        // gives false.
        return isSenior(userInfo)
                && !TextUtils.isEmpty(pattern)
                && !TextUtils.isEmpty(userInfo.getUser().getAgentOrganId())
                && userInfo.getUser().getAgentOrganId().startsWith(pattern);
    }

    /**
     * Gets the preview info to display user account.
     *
     * @return the agent info
     */
    public static HashMap<String, String> getPreviewInfo() {
        // LinkedHashMap keeps insertion order, so iteration yields name, certificate number, then
        // phone, even though the declared return type is HashMap.
        HashMap<String, String> map = new LinkedHashMap<>(3);
        map.put("代理人姓名", getRealName());
        map.put("证件号码", getCertiNo());
        map.put("手机号码", getPhone());
        return map;
    }
}
