/*
 * Wraps the AnySign SignatureAPI to collect one handwritten signature. Construction creates the
 * API and attaches a result listener. showSignatureDialog loads the template, starts OCR,
 * registers a signature object and opens the dialog. getSignature and release finish the flow.
 * SignCallBack both receives the signature bitmap and rewrites the template text before the API
 * sees it. Every step shares mSignApi, which stays null if construction fails and is cleared by
 * release, so a released helper only shows a toast when asked for the dialog.
 */
package com.sdk.anysign;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.OCRCapture;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import com.app.base.constants.AppConfig;
import com.app.base.data.enums.CertificateType;
import com.common.library.appinfo.Logger;
import com.common.library.utils.StreamUtils;
import com.common.library.utils.ToastUtils;

import java.io.InputStream;

/**
 * 电子签名工具类
 */
public class SignHelper {

    private static final String TAG = "ANY_SIGN";

    private Context mContext;
    /**
     * Holds the setChannel return code; 0 is logged as success.
     */
    private int mApiResult;
    private SignatureAPI mSignApi;
    private SignCallBack mSignCallBack;
    /**
     * Index 1 identifies the single signature object: it is used to add the object, to open the
     * dialog and to filter results.
     */
    private static final int SIGNATURE_DIALOG_TYPE = 1;

    public SignHelper(Context context) {
        this.mContext = context;
        initApi(context);
    }

    public SignHelper(Context context, SignCallBack callBack) {
        this.mContext = context;
        this.mSignCallBack = callBack;
        initApi(context);
    }

    private void initApi(Context context) {
        // The null guard means setup runs only once per instance.
        if (mSignApi == null) {
            try {
                // This sets a static default, so it affects every SignatureAPI built afterwards in
                // the process.
                AnySignBuild.Default_Cert_EncAlg = "RSA";// 证书加密算法
                mSignApi = new SignatureAPI(context);
                mApiResult = mSignApi.setChannel("YOUR_CHANNEL_ID");
                if (mApiResult == 0) {
                    log("apiResult -- setChannel：" + "成功");
                } else {
                    log("apiResult -- setChannel：" + "失败");
                }
            } catch (Exception e) {
                log(e.getMessage());
                // If the exception came after the API was built, for example from setChannel, the
                // API is kept and still gets its listener; only a failed construction returns
                // without one.
                if (mSignApi == null) {
                    return;
                }
            }
            mSignApi.setOnSignatureResultListener(new OnSignatureResultListener() {
                @Override
                public void onSignResult(SignResult signResult) {
                    log("signIndex: " + signResult.signIndex + "\n" +
                            "resultCode: " + signResult.resultCode + "\n" +
                            "signType: " + signResult.signType);
                    if (mSignCallBack != null && signResult != null) {
                        int effect = signResult.resultCode;
                        // Only a zero result code for index 1 reaches the callback; any other
                        // result is only logged.
                        if (effect == 0 && signResult.signIndex == SIGNATURE_DIALOG_TYPE) {
                            mSignCallBack.onSignCallBack(signResult.signature);
                        }
                    }
                }

                @Override
                public void onDismiss(int SigIndex, SignatureType signatureType) {
                    // Dismiss and cancel show a toast only and do not notify mSignCallBack.
                    toast("已清除");
                }

                @Override
                public void onCancel(int SigIndex, SignatureType signatureType) {
                    toast("已关闭");
                }

            });
        }
    }

    // 回调响应
    public void setSignCallBack(SignCallBack callBack) {
        this.mSignCallBack = callBack;
    }

    public interface SignCallBack {
        void onSignCallBack(Bitmap signature);

        String formatData(String data);
    }

    // 显示手写签名弹窗
    public void showSignatureDialog(String applicantName, String applicantIdNo, int certificateType, ConfigParam configParam) {
        // An exception in any step is logged and not rethrown, so the caller receives no failure
        // signal.
        try {
            // The template, OCR setup and signature object must all be in place before the dialog
            // opens, which fixes the order of the calls below.
            if (mSignApi != null) {
                // 初始化签名模板
                initOriginalTemplate(configParam);
                // OCR开启
                startOCR();
                // 初始化签名信息
                initSignatureInfo(applicantName, applicantIdNo, getSignerCardType(certificateType), configParam.getTid());
                // 启动签名
                mSignApi.showSignatureDialog(SIGNATURE_DIALOG_TYPE);
            } else {
                toast("请先初始化API");
            }
        } catch (Exception e) {
            log(e.getMessage());
        }
    }

    // 获取签名信息
    public String getSignature() {
        // A return value of 0 means the request can be generated; otherwise the method returns
        // null.
        if (mSignApi.isReadyToGen() == 0) {
            return mSignApi.genSignRequest().toString();
        }
        return null;
    }


    // 释放资源
    public void release() {
        // finalizeAPI runs once, because the field is then nulled and a second call skips it.
        if (mSignApi != null) {
            mSignApi.finalizeAPI();
            mSignApi = null;
        }
        mContext = null;
        mSignCallBack = null;

    }

    // 签名模板初始化
    private void initOriginalTemplate(ConfigParam configParam) {
        try {
            // The raw template is read as UTF-8, passed through the callback's formatData, logged,
            // then wrapped with the business id and doc style id. On failure no content is set,
            // but the dialog still opens.
            InputStream inputStream = mContext.getResources().openRawResource(R.raw.testxml);
            String strTmp = StreamUtils.readString(inputStream, "UTF-8");
            strTmp = formatData(strTmp);
            log(strTmp);
            mSignApi.setOrigialContent(new OriginalContent(10, strTmp
                    .getBytes("UTF-8"), configParam.getBusinessId(), configParam.getDocStyleTid()));
        } catch (Exception e) {
            log(e.getMessage());
        }
    }

    // 启动OCR功能
    private void startOCR() {
        OCRCapture capture = new OCRCapture();
        capture.text = "a";
        // The OCR endpoint depends on AppConfig.isTestBuild (true = test build).
        if (AppConfig.isTestBuild) {
            capture.IPAdress = "https://ocr-test.example/HWR/RecvServlet";
        } else {
            capture.IPAdress = "https://ocr-prod.example/HWR/RecvServlet";
        }
        capture.appID = "123";
        capture.count = 5;
        capture.resolution = 0;
        capture.serviceID = "999999";
        mSignApi.startOCR(capture);
    }

    // 签名信息初始化
    private void initSignatureInfo(String applicantName, String applicantIdNo, Signer.SignerCardType cardType, String tid) {
        Signer mUserInfoSigner = new Signer(applicantName, applicantIdNo, cardType);

        // The signing rule comes from server-side configuration keyed by the ConfigParam tid.
        SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        signRule.setServerConfigRule(tid);
        SignatureObj signatureObj = new SignatureObj(SIGNATURE_DIALOG_TYPE, signRule, mUserInfoSigner); //初始化签名对象
        signatureObj.Signer = mUserInfoSigner;
        signatureObj.SignRule = signRule;
        signatureObj.single_height = 150;   // 签名区域高度
        signatureObj.single_width = 450;    // 签名区域宽度
        signatureObj.single_dialog_height = 500;  // 签名框高度
        signatureObj.single_dialog_width = 600;   // 签名框宽度
        signatureObj.enableSignatureRecording = true;
        signatureObj.nessesary = true;
        signatureObj.title = "请申请人 " + applicantName + " 签名，请正楷书写";
        // The prefix "请申请人 " is five characters long, so the name starts at offset 5; a
        // three-character name spans offsets 5 to 8.
        signatureObj.titleSpanFromOffset = 5;   // 申请人文字的起始位置
        signatureObj.titleSpanToOffset = signatureObj.titleSpanFromOffset + applicantName.length();     // 申请人文字的结束位置
        signatureObj.isdistinguish = true;				// 设置是否开启签名提示信息
        signatureObj.penSize = 0;
        mSignApi.addSignatureObj(signatureObj);			// 添加签名信息
    }

    /**
     * Maps CertificateType values to Signer card types; any unmatched value falls back to the
     * identity card.
     */
    private Signer.SignerCardType getSignerCardType(int certificateType) {
        if (certificateType == CertificateType.Identity.getValue()) {
            return Signer.SignerCardType.TYPE_IDENTITY_CARD;
        } else if (certificateType == CertificateType.Military.getValue()) {
            return Signer.SignerCardType.TYPE_OFFICER_CARD;
        } else if (certificateType == CertificateType.Passport.getValue()) {
            return Signer.SignerCardType.TYPE_PASSPORT_CARD;
        } else if (certificateType == CertificateType.FamilyCard.getValue()) {
            return Signer.SignerCardType.TYPE_RESIDENT_CARD;
        } else {
            return Signer.SignerCardType.TYPE_IDENTITY_CARD;
        }
    }

    private String formatData(String strTmp) {
        // With no callback, the template text is returned unchanged.
        if (mSignCallBack != null) {
            return mSignCallBack.formatData(strTmp);
        }
        return strTmp;
    }

    private void log(String msg) {
        Logger.log(TAG, msg);
    }

    private void toast(String msg) {
        ToastUtils.show(msg);
    }

    private boolean isPad(Context context) {
        // Masks the screen-layout size bits and returns true for the large size and above.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
