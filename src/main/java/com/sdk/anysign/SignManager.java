/*
 * Wraps a SignatureAPI to collect handwritten signatures. The constructor creates the API, sets
 * its channel and installs a listener that forwards each successful signature bitmap to the
 * SignCallBack, together with the current type. showSignatureDialog and showCommentDialog each
 * load the contract text as original content, optionally start OCR, register objects built from a
 * SignConfigParam, then open the dialog. getSignature turns the collected data into a request
 * string once the API reports it ready, and release tears the API down. Subclasses supply the OCR
 * address and may override toast, log and isDebug.
 */
package com.sdk.anysign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

/**
 * 一个AnySign签名管理类
 * 1. 设置签名模板
 * 2. 设置签名参数
 * 3. 生成签名请求数据
 */
public abstract class SignManager {

    protected static final String TAG = "ANY_SIGN";

    /**
     * Holds the status returned by setChannel, where 0 means success. Only initApi writes it.
     */
    private int mApiResult;

    /**
     * Null until initApi creates it and again after release. The show methods check it before use.
     */
    private SignatureAPI mSignApi;

    private SignCallBack mSignCallBack;

    /**
     * 签名回调，返回签名后的图片
     */
    public interface SignCallBack {
        void onSignCallBack(Bitmap bitmap,int type);
    }

    /**
     * Caller tag set through setType and sent back with each signature bitmap. It is read when the
     * result arrives, so a later setType changes what an earlier dialog reports.
     */
    private int mType;
    /**
     * Dialog ids passed to the SignatureAPI. The comment path registers its SignatureObj under the
     * single id and its CommentObj under the comment id.
     */
    private static final int DIALOG_TYPE_SINGLE_SIGNATURE = 1;
    private static final int DIALOG_TYPE_COMMENT_SIGNATURE = 2;

    /**
     * initApi runs inside this constructor, so any subclass override of toast, log or isDebug that
     * it reaches runs before the subclass's own fields are initialized.
     */
    public SignManager(Context context, SignCallBack callBack) {
        mSignCallBack = callBack;
        // 初始化AnySign
        initApi(context);
    }

    private void initApi(Context context) {
        // Keeps a second call from replacing a live API and its listener.
        if (mSignApi != null) {
            return;
        }
        try {
            // This is a static setting shared by every API instance, and it is set before the
            // SignatureAPI is constructed.
            AnySignBuild.Default_Cert_EncAlg = "RSA";
            mSignApi = new SignatureAPI(context);
            // A nonzero result is only logged. Construction continues either way.
            mApiResult = mSignApi.setChannel("30021412");
            if (mApiResult != 0) {
                log("apiResult -- setChannel：失败");
            }
        } catch (Exception e) {
            log(e.getMessage());
        }
        //获取签名结果
        mSignApi.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override
            public void onSignResult(SignResult result) {
                // Only a non-null result with resultCode 0 reaches the callback, and other results
                // are dropped silently. The bitmap is paired with mType as it stands at this
                // moment.
                if (mSignCallBack != null && result != null && result.resultCode == 0) {
                    mSignCallBack.onSignCallBack(result.signature,mType);
                }
            }

            @Override
            public void onDismiss(int dialogType, SignatureType signatureType) {
                //dialog消失
                toast("已清除");
            }

            @Override
            public void onCancel(int dialogType, SignatureType signatureType) {
                //dialog手动关闭
                toast("已关闭");
            }
        });
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * 拉起单行签名框
     */
    public void showSignatureDialog(SignConfigParam signConfigParam, String contract, boolean isdistinguish) {
        try {
            if (mSignApi != null) {
                // The original content is set first. If the contract is empty or encoding fails,
                // nothing else is registered and no dialog opens.
                if (initOriginalTemplate(signConfigParam, contract)) {
                    if (isdistinguish) {
                        // OCR is started before the signature object is added, and the same flag
                        // is copied into that object.
                        startOCR();
                    }
                    //初始化签名对象
                    initSignatureInfo(signConfigParam,
                            getSignerCardType(signConfigParam.getCertiType()), isdistinguish);
                    mSignApi.showSignatureDialog(DIALOG_TYPE_SINGLE_SIGNATURE);
                }
            } else {
                toast("请先初始化API");
            }
        } catch (Exception e) {
            // Any exception from building or showing the dialog is only logged, so the caller gets
            // no signal of failure.
            log(e.getMessage());
        }
    }

    /**
     * 拉起评论签名框
     */
    public void showCommentDialog(SignConfigParam signConfigParam, String contract, boolean isdistinguish) {
        try {
            if (mSignApi != null) {
                if (initOriginalTemplate(signConfigParam, contract)) {
                    if (isdistinguish) {
                        startOCR();
                    }
                    //初始化签名对象
                    initCommentSignatureInfo(signConfigParam,
                            getSignerCardType(signConfigParam.getCertiType()), isdistinguish);
                    //拉起评论签名框
                    mSignApi.showCommentDialog(DIALOG_TYPE_COMMENT_SIGNATURE);
                }
            } else {
                toast("请先初始化API");
            }
        } catch (Exception e) {
            log(e.getMessage());
        }
    }

    /**
     * 获取签名后的电子签名
     *
     * @return 签名请求数据的字符串形式，未就绪时返回 null
     */
    public String getSignature() {
        // A result of 0 from isReadyToGen means the request can be generated. Any other code
        // yields null instead of a request.
        int ret = mSignApi.isReadyToGen();
        if (ret == 0) {
            return mSignApi.genSignRequest().toString();
        }
        return null;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mSignApi != null) {
            // After this call the show methods find mSignApi null and toast instead of calling it.
            mSignApi.finalizeAPI();
            mSignApi = null;
        }
        // Dropping the callback keeps later listener events from reaching the caller.
        mSignCallBack = null;
    }

    private boolean initOriginalTemplate( SignConfigParam signConfigParam, String contract) {
        try {
            // Rejects both a null and an empty contract with a toast, and returns false.
            if (TextUtils.isEmpty(contract)) {
                toast("签名模板为空！");
                return false;
            }
            // Logs the template, then stores it as UTF-8 bytes together with the config's business
            // id and document style template id.
            log("签名模板:" + contract);
            //原文类型 10
            mSignApi.setOrigialContent(new OriginalContent(10, contract.getBytes(
                    "UTF-8"), signConfigParam.getBusinessId(), signConfigParam.getDocStyleTid()));
            return true;
        } catch (Exception e) {
            log(e.getMessage());
        }
        return false;
    }

    private void startOCR() {
        // Fills a fresh OCR capture request with fixed values plus the subclass-supplied address,
        // and hands it to the API.
        BJCAAnySignOCRCapture ocr = new BJCAAnySignOCRCapture();
        ocr.text = "a";
        ocr.IPAddress = getOCRIPAddress();
        ocr.appID = "123";
        ocr.count = 5;
        ocr.resolution = 0;
        ocr.serviceID = "999999";
        mSignApi.startOCR(ocr);
    }

    private void initSignatureInfo(SignConfigParam signConfigParam,
                                   Signer.SignerCardType cardType, boolean isdistinguish) {
        // The signer identity comes from the config's real name and certificate number, with
        // cardType already mapped from certiType.
        Signer signer = new Signer(signConfigParam.getSignRealName(), signConfigParam.getCertiNo(),
                cardType);
        // The signature position comes from the server-side rule named by the config's Tid.
        SignRule tSignRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        tSignRule.setServerConfigRule(signConfigParam.getTid());

        SignatureObj signatureObj = new SignatureObj(DIALOG_TYPE_SINGLE_SIGNATURE, tSignRule, signer);
        signatureObj.single_height = 100;                     //签名块的高度
        signatureObj.single_width = 400;                      //签名块的宽度
        signatureObj.single_dialog_height = 500;              //签名弹出框的高度
        signatureObj.single_dialog_width = 600;               //签名弹出框的宽度
        signatureObj.enableSignatureRecording = true;
        signatureObj.nessesary = true;
        // The title is "请", then the prefix, a space, the name and a fixed instruction. A null
        // prefix or name makes the length() calls below throw, and the show methods catch and log
        // that.
        signatureObj.title = "请" +
                signConfigParam.getTitleNamePre() + " " + signConfigParam.getTitleName() + " 签名，请正楷书写";
        // For example, with a prefix of length 2 and a name of length 3, the span runs from 4 to
        // 7.
        signatureObj.titleSpanFromOffset = signConfigParam.getTitleNamePre().length() + 2;
        signatureObj.titleSpanToOffset = signConfigParam.getTitleNamePre().length() + 2
                + signConfigParam.getTitleName().length();
        signatureObj.isdistinguish = isdistinguish;
        signatureObj.penSize = 0;
        mSignApi.addSignatureObj(signatureObj);
    }

    private void initCommentSignatureInfo(SignConfigParam signConfigParam,
                                          Signer.SignerCardType cardType, boolean isdistinguish) {
        // Builds the same single signature as initSignatureInfo, then adds a comment object that
        // shares this Signer.
        Signer signer = new Signer(signConfigParam.getSignRealName(), signConfigParam.getCertiNo(),
                cardType);
        SignRule tSignRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
        tSignRule.setServerConfigRule(signConfigParam.getTid());

        SignatureObj signatureObj = new SignatureObj(DIALOG_TYPE_SINGLE_SIGNATURE, tSignRule, signer);
        signatureObj.single_height = 100;                     //签名块的高度
        signatureObj.single_width = 400;                      //签名块的宽度
        signatureObj.single_dialog_height = 500;              //签名弹出框的高度
        signatureObj.single_dialog_width = 600;               //签名弹出框的宽度
        signatureObj.enableSignatureRecording = true;
        signatureObj.nessesary = true;
        signatureObj.title = "请" +
                signConfigParam.getTitleNamePre() + " " + signConfigParam.getTitleName() + " 签名，请正楷书写";
        // With an empty prefix and a two-character name, the span runs from 2 to 4.
        signatureObj.titleSpanFromOffset = signConfigParam.getTitleNamePre().length() + 2;
        signatureObj.titleSpanToOffset = signConfigParam.getTitleNamePre().length() + 2
                + signConfigParam.getTitleName().length();
        signatureObj.isdistinguish = isdistinguish;
        signatureObj.penSize = 0;
        mSignApi.addSignatureObj(signatureObj);

        final String keyword = "asdo";
        final int offsetX = 200;
        final int offsetY = -200;
        final int widthOfKeyword = 0;
        final int heightOfKeyword = 2;
        // The comment is placed by a keyword rule instead of the server-side config. The rule
        // anchors it to the keyword using the given offsets and size values.
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        SignRule.KWRule kwRule = new SignRule.KWRule(keyword, offsetX, offsetY, widthOfKeyword, heightOfKeyword);
        rule.setKWRule(kwRule);


        CommentObj tCommentObj = new CommentObj(DIALOG_TYPE_COMMENT_SIGNATURE, rule, signer);
        tCommentObj.commitment="本人已阅读保险条款，产品说明书和投保提示书，了解本产品的特点和保单利益的不确定性。";
        tCommentObj.mass_words_in_single_line = 14;
        tCommentObj.mass_word_height = 150;
        tCommentObj.mass_word_width = 150;
        // Unlike the signature object, the comment is not marked nessesary. Its isdistinguish is
        // set to true whatever the caller passed.
        tCommentObj.nessesary = false;
        tCommentObj.isdistinguish = true;
        tCommentObj.penSize = 5;
        tCommentObj.editBarTextSize = 20;
        tCommentObj.editBarTextColor = Color.BLACK;
        tCommentObj.currentEditBarTextSize = -2;
        tCommentObj.currentEditBarTextColor = Color.BLUE;
        tCommentObj.distinguishErrorText="错误";
        tCommentObj.isShowBgText=true;
        tCommentObj.mass_dlg_type= CommentInputType.Normal;
        mSignApi.addCommentObj(tCommentObj);
    }

    /**
     * Codes 1, 2, 3 and 12 select identity, officer, passport and resident cards. Any other code
     * falls back to identity card instead of failing.
     */
    protected Signer.SignerCardType getSignerCardType(int cardType) {
        if (cardType == 1) {
            return Signer.SignerCardType.TYPE_IDENTITY_CARD;
        } else if (cardType == 2) {
            return Signer.SignerCardType.TYPE_OFFICER_CARD;
        } else if (cardType == 3) {
            return Signer.SignerCardType.TYPE_PASSPORT_CARD;
        } else if (cardType == 12) {
            return Signer.SignerCardType.TYPE_RESIDENT_CARD;
        } else {
            return Signer.SignerCardType.TYPE_IDENTITY_CARD;
        }
    }

    /**
     * Supplies the OCR service address each time startOCR runs.
     */
    protected abstract String getOCRIPAddress();

    /**
     * Logging stays off unless a subclass returns true.
     */
    protected boolean isDebug() {
        return false;
    }

    /**
     * Does nothing by default, so the empty-contract and missing-API messages and the dismiss and
     * cancel notices are shown only if a subclass overrides this.
     */
    protected void toast(String content) {
    }

    /**
     * Writes at error level under TAG only when isDebug returns true.
     */
    protected void log(String content) {
        if (isDebug()) {
            Log.e(TAG, content);
        }
    }

}
