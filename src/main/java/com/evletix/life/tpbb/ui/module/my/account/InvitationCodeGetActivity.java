/*
 * Lets the user enter a referrer code and choose a province and city, then submits both to
 * register the agent code and log in. On start it asks the server for a default referrer and fills
 * the code and name fields. Typing an 11-character code schedules a lookup 400 ms later, unless
 * that code is already in the name cache; both lookups fill the cache through fillReferrer.
 * Submitting needs a non-empty code and a chosen province. On success it stores the code and place
 * in AccountManager, logs in, posts "login_success" and opens the success screen.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.api.RegisterApi;
import com.app.base.data.model.AreasInfo;
import com.app.base.data.model.PlaceModel;
import com.app.base.data.model.ReferrerInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.AddressDialog;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.xml.AssetUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/ui/module/account/invite/code")
public class InvitationCodeGetActivity extends AppBaseActivity {

    @BindView(R.id.et_invite_code)
    protected EditText etInviteCode;
    @BindView(R.id.et_invite_name)
    protected EditText etInviteName;
    @BindView(R.id.tv_place)
    protected TextView tvPlace;
    @BindView(R.id.widget_address_choose)
    protected ViewGroup addressChooseView;

    /**
     * Both stay null until the address dialog reports a choice; submitting is blocked while
     * province is empty.
     */
    protected String province;
    protected String city;

    /**
     * Built on the first opening of the address dialog and reused afterwards, so the asset is
     * parsed at most once per activity instance.
     */
    private AreasInfo areasInfo;


    /**
     * Tied to the main looper so the delayed lookup runs on the UI thread and can touch views.
     * removeCallbacks on the same runnable instance is what makes the 400 ms delay a debounce.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Maps a code to the referrer's real name. A code whose lookup returned no name is stored with
     * an empty name.
     */
    private HashMap<String, String> inviteNameCache = new HashMap<>();

    /**
     * Re-reads the field when it fires instead of capturing the text at scheduling time, so it
     * looks up whatever code is present after the pause.
     */
    private Runnable checkCodeRunnable = new Runnable() {
        @Override
        public void run() {
            final String code = etInviteCode.getText().toString().trim();
            // The field is locked while the request runs so the code cannot change under the
            // lookup. It is unlocked from both onComplete and onLoadingDismiss, so either way of
            // ending restores editing.
            etInviteCode.setEnabled(false);
            RegisterApi.instance.checkAgentCode(code)
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<ReferrerInfo>(disposables) {
                        @Override
                        protected LoadingDialog getLoadingDialog() {
                            return createLoadingDialog(R.string.processing_text);
                        }

                        @Override
                        public void onSuccess(ReferrerInfo referrerInfo) {
                            // fillReferrer writes the returned code back into the field, which
                            // fires onInvitationCodeChanged again; by then the code is cached, so
                            // no second request is scheduled.
                            fillReferrer(referrerInfo);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            etInviteCode.setEnabled(true);
                        }

                        @Override
                        protected void onLoadingDismiss() {
                            etInviteCode.setEnabled(true);
                        }
                    });
        }
    };


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initData() {
        // The default referrer request has no loading dialog override; an empty or null result
        // clears both fields through fillReferrer.
        loadDefaultReferrer();
    }


    private void loadDefaultReferrer() {
        RegisterApi.instance.getDefaultAgentCode()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ReferrerInfo>(disposables) {
                    @Override
                    public void onSuccess(ReferrerInfo referrerInfo) {
                        fillReferrer(referrerInfo);
                    }
                });
    }

    @OnTextChanged(value = R.id.et_invite_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onInvitationCodeChanged() {
        // Cancels any pending lookup on every edit, so only the last state held for 400 ms is
        // checked. For example, typing the 11th character and deleting it within 400 ms sends
        // nothing.
        handler.removeCallbacks(checkCodeRunnable);
        final String code = etInviteCode.getText().toString().trim();
        // Only a trimmed length of exactly 11 triggers a lookup; any other length, including 10 or
        // 12, just clears the name field.
        if (code.length() == 11) {
            // A code cached with an empty name also counts as known, so it is never looked up
            // again.
            if (!inviteNameCache.containsKey(code)) {
                handler.postDelayed(checkCodeRunnable, 400);
            } else {
                etInviteName.setText(inviteNameCache.get(code));
            }
        } else
            etInviteName.setText("");
    }

    /**
     * 填充邀请人信息
     */
    private void fillReferrer(ReferrerInfo referrerInfo) {
        if (referrerInfo != null && !TextUtils.isEmpty(referrerInfo.getAgentOfflineCode())) {
            String realName = "";
            if (!TextUtils.isEmpty(referrerInfo.getRealName())) {
                realName = referrerInfo.getRealName();
            }
            // The cache entry must exist before setText below, because setText fires the text
            // watcher; an uncached 11-character code would otherwise schedule a fresh lookup.
            inviteNameCache.put(referrerInfo.getAgentOfflineCode(), realName);

            etInviteCode.setText(referrerInfo.getAgentOfflineCode());
            // Puts the cursor after the inserted code.
            etInviteCode.setSelection(referrerInfo.getAgentOfflineCode().length());
            etInviteName.setText(realName);
        } else {
            // Clearing the code also fires the watcher, which removes any pending lookup and
            // clears the name.
            etInviteCode.setText("");
            etInviteName.setText("");
        }
    }

    @OnClick(R.id.tv_submit)
    void submitInviteCode() {
        String code = etInviteCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(R.string.input_invitation_code_tip);
        } else if (checkAddressChosen()) {
            submitCode(code);
        }
    }

    private boolean checkAddressChosen() {
        if (TextUtils.isEmpty(province)) {
            CustomDialog customDialog = new CustomDialog(this, true);
            customDialog.setHeaderRes(R.string.please_choose_address_tip);
            customDialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void showDialog(String tag, CustomDialog dialog) {
        // Dialogs tagged "invite" are dropped here; every other tag goes to the base handling.
        if ("invite".equals(tag))
            return;
        super.showDialog(tag, dialog);
    }

    protected void submitCode(final String code) {
        RegisterApi.instance.updateAgentCode(province, city, code)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<UserInfo>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        //登录成功
                        AccountManager.setInvitationCode(code);
                        // AccountManager is updated and the user logged in before the event is
                        // posted and before navigation.
                        AccountManager.setProvinceAndCity(province, city);
                        AccountManager.login(userInfo);
                        EventBus.getInstance().post("login_success", userInfo);
                        Router.build("/ui/module/account/verification/suss").navigation();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Code 40001 gets the invite-code error toast with an icon; every other
                        // failure falls back to the default handling.
                        if (errCode == 40001)
                            com.app.base.util.ToastUtils.showToastResWithIcon(R.string.invite_code_error, R.drawable.icon_error, 0);
                        else
                            super.onFailure(errCode, errMsg);
                    }
                });
    }

    @OnClick(R.id.widget_address_choose)
    void showAddressChoose() {
        new AddressDialog(this, new AddressDialog.OnAddressChosenListener() {
            @Override
            public void onAddressChosen(String p, String c) {
                // p.equals(province) is false while province is still null, so the first choice
                // always updates the label; repeating the same pair leaves it untouched.
                if (!p.equals(province) || !c.equals(city)) {
                    province = p;
                    city = c;
                    tvPlace.setText(province + " " + city);
                }
            }
        }, getString(R.string.choose_area), province, city, getAreasInfo()).show();
    }

    private AreasInfo getAreasInfo() {
        if (areasInfo == null) {
            // Parsed from the bundled "reg_area.json" asset on first use only.
            ArrayList<PlaceModel> list = GsonUtils.parseList(AssetUtils.readAssetText(this, "reg_area.json"), PlaceModel.class);
            areasInfo = new AreasInfo(list);
            return areasInfo;
        }
        return areasInfo;
    }

}
