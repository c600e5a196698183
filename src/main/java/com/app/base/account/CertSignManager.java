/*
 * Adapts the AnySign SignManager to the app. It maps app certificate type values to Signer card
 * types, sends log output to Logger only in test builds, shows messages through ToastUtils, and
 * supplies ApiUrls.RECV_SERVLET_URL as the OCR address.
 */
package com.app.base.account;

import android.content.Context;

import cn.org.bjca.anysign.android.api.core.Signer;

import com.app.base.constants.ApiUrls;
import com.app.base.constants.AppConfig;
import com.app.base.data.enums.CertificateType;
import com.common.library.appinfo.Logger;
import com.common.library.utils.ToastUtils;
import com.sdk.anysign.SignManager;

public class CertSignManager extends SignManager {
    public CertSignManager(Context context, SignManager.SignCallBack signCallBack) {
        super(context, signCallBack);
    }

    @Override
    protected Signer.SignerCardType getSignerCardType(int type) {
        // Compares against CertificateType values in turn; a value matching none of the four falls
        // through to the identity-card default below.
        if (type == CertificateType.Identity.getValue()) {
            return Signer.SignerCardType.TYPE_IDENTITY_CARD;//身份证
        } else if (type == CertificateType.Military.getValue()) {
            return Signer.SignerCardType.TYPE_OFFICER_CARD;//军官证
        } else if (type == CertificateType.Passport.getValue()) {
            return Signer.SignerCardType.TYPE_PASSPORT_CARD;//护照
        } else if (type == CertificateType.FamilyCard.getValue()) {
            return Signer.SignerCardType.TYPE_RESIDENT_CARD;//户口本
        }
        return Signer.SignerCardType.TYPE_IDENTITY_CARD;//默认是身份证
    }

    @Override
    protected void log(String s) {
        if (isDebug()) {
            Logger.i("ANY_SIGN", s);
        }
    }

    @Override
    protected void toast(String s) {
        // Toasts show in every build, unlike log output.
        ToastUtils.showToast(s);
    }

    @Override
    protected boolean isDebug() {
        // log prints only while AppConfig.isTestBuild is true.
        return AppConfig.isTestBuild;
    }

    @Override
    protected String getOCRIPAddress() {
        return ApiUrls.RECV_SERVLET_URL;
    }

}
