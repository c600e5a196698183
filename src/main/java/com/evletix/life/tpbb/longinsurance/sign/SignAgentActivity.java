/*
 * Lets the agent sign a document inside a PreviewSignView. initData reads a CaSignParam from the
 * intent and labels the view with the agent's name. If a sign date is passed, it also loads an
 * existing signature. A sign click asks the presenter for a type-1 signature. A successful type-1
 * result updates the preview, posts the signature and date on the "ca_save_sign_image_agent"
 * event, and closes the screen.
 */
package com.evletix.life.tpbb.longinsurance.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.ESignUserType;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.SignEvent;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;

/**
 * Description: 签名代理人签名
 */
@Route(path = "/longinsurance/sign/agent")
public class SignAgentActivity extends AppMVPActivity implements SignContract.SignView, PreviewSignView.OnSignClickListener {

    private PreviewSignView signView;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to newSignPresenter, so a subclass can change the presenter by overriding only
        // that method.
        return newSignPresenter();
    }

    protected SignContract.SignPresenter newSignPresenter() {
        return new SignPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_sign_agent;
    }

    @Override
    protected void onDestroy() {
        // signView is only assigned in initView, so the screen may be destroyed before it exists.
        if (signView != null) {
            signView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        signView = (PreviewSignView) getView(R.id.view_agent_sign);
        signView.setOnSignClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        CaSignParam mCaSignParam = getIntent().getParcelableExtra("sign_param");
        // The preview and the presenter both read the sign config, so a missing parameter or
        // config ends the screen with an error toast instead.
        if (mCaSignParam == null || mCaSignParam.getSignConfig() == null) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        // The label is the agent type name followed by the logged-in account's real name, not a
        // name taken from the sign config.
        signView.setName(ESignUserType.Agent.getName() + AccountManager.getRealName());
        signView.setCaSignParam(mCaSignParam);
        CharSequence date = getIntent().getCharSequenceExtra("sign_date");
        // A non-empty sign_date marks a document already signed: its stored signature is fetched
        // and the date shown; otherwise the preview stays blank.
        if (!TextUtils.isEmpty(date)) {
            signView.downloadSignature();
            signView.setDate(date);
        }
    }

    /**
     * The click type is ignored; this screen always requests sign type 1, which onSignResult then
     * matches against SIGN_TYPE_ONE.
     */
    @Override
    public void onSignClick(View view, int type) {
        ((SignContract.SignPresenter) getPresenter()).startSign(signView.getCaSignParam(), 1);
    }

    @Override
    public void onSignResult(boolean success, Bitmap bmp, String date, int signType) {
        // A failed save leaves the screen open with the preview unchanged, so the user can sign
        // again.
        if (!success) {
            return;
        }
        // 代理人签名保存
        if (SIGN_TYPE_ONE == signType) {
            toast("代理人签名保存成功");
            signView.setSignature(bmp);
            signView.setDateWithoutFormat(date);
            // The event carries the bitmap read back from the preview and the raw date string from
            // the presenter, either the server response or today's date.
            EventBus.getInstance().post("ca_save_sign_image_agent", new SignEvent(signView.getSignature(), date));
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
