/*
 * Hosts a web page in the inherited web view and gives it a JavaScript bridge for native features:
 * certificate OCR, bank card OCR, photo capture, face capture, liveness capture and remote
 * signing. Each bridge call starts a screen or SDK with its own request code. onActivityResult
 * matches that code, builds a Js* result from the returned file and recognition data, and calls a
 * window callback on the page with the object turned into a quoted JSON string. Signing goes
 * through CertSignManager instead, whose onSignCallBack sends the signature. photoType carries the
 * page's request payload to the later photo or identity-card OCR result.
 */
package com.evletix.life.tpbb.ui.module.preservation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.CertSignManager;
import com.app.base.camera.CameraConstants;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.model.js.JsOCR;
import com.app.base.data.model.js.JsOCRBankResult;
import com.app.base.data.model.js.JsOCRResult;
import com.app.base.data.model.js.JsPhotoResult;
import com.app.base.data.model.js.JsSign;
import com.app.base.data.model.js.JsSignResult;
import com.app.base.data.model.js.JsVerifyFaceResult;
import com.app.base.ui.Router;
import com.app.base.util.BitmapHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.wechatshop.WechatShopActivity;
import com.common.library.utils.FileUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.xml.JsonXmlConverter;
import com.kernal.OCRHelper;
import com.sdk.anysign.SignConfigParam;
import com.sdk.anysign.SignManager;

import java.io.File;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@Route(path = "/ui/module/preservation")
public class PreservationActivity extends WechatShopActivity implements SignManager.SignCallBack {

    /**
     * Request codes for screens started here; the OCRHelper certificate codes reach the same
     * switch, so these values must not collide with them.
     */
    private static final int REQUEST_PHOTO = 104;
    private static final int REQUEST_FACE = 105;
    private static final int REQUEST_LIVENESS = 106;
    private static final int REQUEST_BANK_OCR = 107;
    private static final int REQUEST_ID_FRONT = 108;
    private static final int REQUEST_ID_BACK = 109;

    /**
     * Holds the current signing session; it is replaced on each valid sign request and released in
     * onDestroy.
     */
    private CertSignManager signHelper;
    /**
     * The page's request payload, parsed as a generic Object, is echoed back as the type of the
     * photo or identity-card OCR result.
     */
    private Object photoType;

    @Override
    protected void onCenterTextClick(View centerText) {
        super.onCenterTextClick(centerText);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    @Override
    protected String getUrl() {
        return "https://h5.insurer.example/app/ebao/index.html#/baoq-index";
    }

    @Override
    protected Object createJsBridge() {
        return new JsBridge();
    }

    private class JsBridge {

        @JavascriptInterface
        public void certiNoOcr(String json) {
            // Example: a type of 2 starts the OCR_REQUEST_CODE_ID flow; a null parse result shows
            // a data error toast.
            JsOCR ocr = GsonUtils.fromJson(json, JsOCR.class);
            if (ocr != null) {
                startOcrByType(ocr.getType());
            } else {
                toast(getString(R.string.default_data_error));
            }
        }

        @JavascriptInterface
        public void remoteOnSign(String json) {
            handleRemoteSign(json);
        }

        @JavascriptInterface
        public void remoteOnPhoto(String json) {
            // The whole JSON payload is kept as an untyped Object and later returned as the photo
            // result's type.
            startPhotoCapture(GsonUtils.fromJson(json, Object.class));
        }

        @JavascriptInterface
        public void remoteOnFace() {
            // Opens the face camera with need_verify=false; its image path returns under
            // REQUEST_FACE.
            Router.build("/longinsurance/recognition/face_recognition_camera")
                    .withBoolean("need_verify", false)
                    .navigation(PreservationActivity.this, REQUEST_FACE);
        }

        @JavascriptInterface
        public void faceAntiSpoofing() {
            // The liveness result returns under REQUEST_LIVENESS and is handled the same way as
            // face capture.
            Router.build("/living/capture").navigation(PreservationActivity.this, REQUEST_LIVENESS);
        }

        @JavascriptInterface
        public void bankAccountOcr() {
            // The bank OCR result returns under REQUEST_BANK_OCR with path, cardNum, bankCode and
            // bankName extras.
            OCRHelper.startOCRForBank(PreservationActivity.this, REQUEST_BANK_OCR);
        }

        @JavascriptInterface
        public void remoteOnCertiOcr(String json) {
            // Unlike certiNoOcr, this path records the payload in photoType and uses separate
            // front and back request codes for identity cards.
            handleCertiOcr(json);
        }

    }

    @Override
    public void onDestroy() {
        // The sign manager was created with this activity as both context and callback, so it is
        // released before the activity goes away.
        if (signHelper != null) {
            signHelper.release();
            signHelper = null;
        }
        photoType = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are ignored, and the page gets no
        // callback for them.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            default:
                break;
            case REQUEST_FACE:
            // Face and liveness share one handler: the image file must exist, and it is then sent
            // as base64 to remoteFaceDone.
            case REQUEST_LIVENESS: {
                String cameraResult = data.getStringExtra("path");
                if (FileUtils.isFileExists(cameraResult)) {
                    sendFaceResult(cameraResult);
                } else {
                    toast(getString(R.string.ocr_failed_no_file));
                }
            }
            break;

            case REQUEST_PHOTO: {
                String photoPath = data.getStringExtra("path");
                if (FileUtils.isFileExists(photoPath)) {
                    sendPhotoResult(photoPath);
                } else {
                    toast("文件不存在，请重试");
                }
                break;
            }

            // The front-side tag selects the identity number from the recognition JSON, and
            // showOcrResult stores it as certiNo.
            case REQUEST_ID_FRONT: {
                showOcrResult("公民身份号码:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }

            // The back-side tag selects the expiry date, which showOcrResult stores as
            // certiValidTo.
            case REQUEST_ID_BACK: {
                showOcrResult("有效期至:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }

            // Requires both an existing image file and a non-empty card number.
            case REQUEST_BANK_OCR: {
                String cameraResult = data.getStringExtra("path");
                if (FileUtils.isFileExists(cameraResult)) {
                    String bankAccount = data.getStringExtra("cardNum");
                    if (!TextUtils.isEmpty(bankAccount)) {
                        // Removes spaces from the card number, so 1234 5678 becomes 12345678.
                        bankAccount = bankAccount.replace(" ", "");
                        String bankCode = data.getStringExtra("bankCode");
                        String bankName = data.getStringExtra("bankName");
                        // Declared final so the compression callbacks can fill in and send this
                        // same object later.
                        final JsOCRBankResult bankResult = new JsOCRBankResult();
                        bankResult.setBankCode(bankCode);
                        bankResult.setBankName(bankName);
                        bankResult.setBankAccount(bankAccount);

                        // 压缩银行卡照片后回传给页面
                        FileUtils.createOrExistsDir(CameraConstants.StoragePaths.IMAGES_DIR);
                        // ignoreBy(300) makes Luban skip compression for files under 300 KB. The
                        // result is sent with the image from onSuccess; if compression fails, it
                        // is sent without the image.
                        Luban.with(this).load(cameraResult)
                                .ignoreBy(300)
                                .setTargetDir(CameraConstants.StoragePaths.IMAGES_DIR)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        bankResult.setBankImage(BitmapHelper.fileToBase64(file));
                                        sendBankResult(bankResult);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        sendBankResult(bankResult);
                                    }
                                }).launch();
                    } else {
                        toast(getString(R.string.ocr_failed_tip));
                    }
                } else {
                    toast(getString(R.string.ocr_failed_no_file));
                }
                break;
            }

            // Certificate-number OCR started by certiNoOcr: each case's tag tells OCRHelper.parse
            // which field to extract, and the result goes to certiNoOcrDone.
            case OCRHelper.OCR_REQUEST_CODE_ID: {
                showCertiNoOcr("公民身份号码:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }
            case OCRHelper.OCR_REQUEST_CODE_PASSPORT: {
                showCertiNoOcr("护照号码:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }
            case OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT: {
                showCertiNoOcr("证件号码:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }
            case OCRHelper.OCR_REQUEST_CODE_TWPASSPORT: {
                showCertiNoOcr("证件号码MRZ:",
                        data.getStringExtra("path"),
                        data.getStringExtra("recogResult"));
                break;
            }
        }
    }

    /**
     * Returns the field selected by tag, or null when the tag is empty, the image is missing or
     * parsing throws. On a parse failure the image is deleted and a toast is shown. Callers treat
     * a null or empty result as nothing to send.
     */
    private String parseOcrResult(String tag, String path, String json) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (FileUtils.isFileExists(path)) {
            try {
                return OCRHelper.parse(tag, json);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(path);
                toast(getString(R.string.ocr_failed_no_file));
            }
        } else {
            toast(getString(R.string.ocr_failed_no_file));
        }
        return null;
    }


    @Override
    public void onSignCallBack(Bitmap signature, int signWidth) {
        // A null or recycled bitmap sends nothing. signData is the manager's signature string in
        // base64 with NO_WRAP, so it has no line breaks, and signImage is the bitmap in base64.
        if (signature != null && !signature.isRecycled()) {
            String remoteSignData = signHelper.getSignature();
            JsSignResult signResult = new JsSignResult();
            signResult.setSignData(Base64.encodeToString(remoteSignData.getBytes(), Base64.NO_WRAP));
            signResult.setSignImage(BitmapHelper.bitmapToBase64(signature));
            sendSignResult(signResult);
        }
    }

    private void showCertiNoOcr(String tag, String path, String json) {
        String ocrResult = parseOcrResult(tag, path, json);
        if (TextUtils.isEmpty(ocrResult)) {
            return;
        }
        // Unlike showOcrResult, the parsed text goes into the constructor and no type is set.
        JsOCRResult certiOcr = new JsOCRResult(ocrResult);
        certiOcr.setCertiImage(BitmapHelper.filePathToBase64(path));
        loadUrl("javascript:{window.certiNoOcrDone(" + toJsStringLiteral(certiOcr) + ");}");
    }

    private static String toJsStringLiteral(Object value) {
        // Serialises to JSON and then quotes it as a string literal, so the page callback receives
        // one string argument; for example {"a":1} arrives as "{\"a\":1}".
        return JSONObject.quote(GsonUtils.toJson(value));
    }

    private void sendSignResult(JsSignResult signResult) {
        if (signResult == null) {
            // A null result is replaced by an empty one so the page callback still fires.
            signResult = new JsSignResult("", "");
        }
        loadUrl("javascript:{window.remoteOnSignDone(" + toJsStringLiteral(signResult) + ");}");
    }

    private void sendPhotoResult(String photoFile) {
        JsPhotoResult photoResult = new JsPhotoResult();
        // photoType is whatever the last remoteOnPhoto or remoteOnCertiOcr call stored.
        photoResult.setType(photoType);
        photoResult.setCertiImage(BitmapHelper.filePathToBase64(photoFile));
        loadUrl("javascript:{window.remotePhotoDone(" + toJsStringLiteral(photoResult) + ");}");
    }

    private void sendFaceResult(String faceFile) {
        JsVerifyFaceResult faceResult = new JsVerifyFaceResult(BitmapHelper.filePathToBase64(faceFile));
        loadUrl("javascript:{window.remoteFaceDone(" + toJsStringLiteral(faceResult) + ");}");
    }

    private void sendBankResult(JsOCRBankResult bankResult) {
        if (bankResult == null) {
            bankResult = new JsOCRBankResult();
        }
        loadUrl("javascript:{window.bankAccountOcrDone(" + toJsStringLiteral(bankResult) + ");}");
    }

    private void showOcrResult(String tag, String path, String json) {
        String ocrResult = parseOcrResult(tag, path, json);
        if (TextUtils.isEmpty(ocrResult)) {
            return;
        }
        JsOCRResult certiOcr = new JsOCRResult();
        certiOcr.setType(photoType);
        certiOcr.setCertiImage(BitmapHelper.filePathToBase64(path));
        // Only the back-side tag fills certiValidTo, and every other tag fills certiNo.
        if (TextUtils.equals(tag, "有效期至:")) {
            certiOcr.setCertiValidTo(ocrResult);
        } else {
            certiOcr.setCertiNo(ocrResult);
        }
        loadUrl("javascript:{window.remoteOnCertiOcrDone(" + toJsStringLiteral(certiOcr) + ");}");
    }

    private void startOcrByType(int type) {
        // Types 2, 13, 22 and 11 each start OCRHelper with the matching request constant; any
        // other type shows an unsupported-type toast.
        if (type == 2) {
            OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_ID, 2);
        } else if (type == 13) {
            OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_PASSPORT, 13);
        } else if (type == 22) {
            OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT, 22);
        } else if (type == 11) {
            OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_TWPASSPORT, 11);
        } else {
            toast("暂不支持，请换一种证件类型");
        }
    }

    private void handleRemoteSign(String json) {
        JsSign jsSign = GsonUtils.fromJson(json, JsSign.class);

        if (jsSign != null) {
            // businessInfo, its apply code, customerInfo and configInfo must all be present;
            // otherwise a data error toast is shown and no dialog opens.
            if (jsSign.getBusinessInfo() != null
                    && !TextUtils.isEmpty(jsSign.getBusinessInfo().getApplyCode())
                    && jsSign.getBusinessInfo().getCustomerInfo() != null
                    && jsSign.getConfigInfo() != null) {

                // Any earlier session is released before a new manager is created, so only one
                // signing session exists at a time.
                if (signHelper != null) {
                    signHelper.release();
                    signHelper = null;
                }
                signHelper = new CertSignManager(this, this);

                // Before the dialog opens, the page's configInfo is filled with the apply code as
                // business id and the customer's name and certificate fields.
                final SignConfigParam signConfig = jsSign.getConfigInfo();
                signConfig.setBusinessId(jsSign.getBusinessInfo().getApplyCode());
                signConfig.setTitleNamePre("申请人");
                signConfig.setTitleName(jsSign.getBusinessInfo().getCustomerInfo().getCustomerName());

                signConfig.setSignRealName(jsSign.getBusinessInfo().getCustomerInfo().getCustomerName());
                signConfig.setCertiNo(jsSign.getBusinessInfo().getCustomerInfo().getCertiNo());
                signConfig.setCertiType(jsSign.getBusinessInfo().getCustomerInfo().getCertiTypeVal());

                // Converts the raw JSON under the name REQUEST: configInfo is excluded, and the
                // businessInfo and certiTypeVal paths are flattened.
                String jsonStr = new JsonXmlConverter.Builder(json)
                        .addExcludePath("/configInfo")
                        .addFlattenPath("/businessInfo")
                        .addFlattenPath("/customerInfo/certiTypeVal")
                        .build().toString("REQUEST");

                // The signature comes back later through onSignCallBack.
                signHelper.showSignatureDialog(signConfig, jsonStr, true);
            } else {
                toast(getString(R.string.default_data_error));
            }
        } else {
            toast(getString(R.string.default_data_error));
        }
    }

    private void startPhotoCapture(Object photoType) {
        // Stored before navigating, because the result arrives later in onActivityResult without
        // this payload.
        this.photoType = photoType;
        // Each capture gets a file named IMG_ plus the current millisecond time in the images
        // directory, and the result is read back from the path extra.
        Router.build("/base/camera/custom")
                .withString("title", "拍照")
                .withString("path", CameraConstants.StoragePaths.IMAGES_DIR + File.separator + ("IMG_" + System.currentTimeMillis() + ".jpg"))
                .withInt("mode", 2)
                .navigation(this, REQUEST_PHOTO);
    }

    private void handleCertiOcr(String json) {
        try {
            // Any parse failure, such as a missing certiType, is caught and printed, and the page
            // gets no reply.
            JSONObject jsonObject = new JSONObject(json);
            photoType = GsonUtils.fromJson(json, Object.class);
            int certiType = jsonObject.getInt("certiType");
            // For identity cards certiSide chooses the side: F starts front OCR, B starts back
            // OCR, and any other value does nothing.
            if (certiType == CertificateType.Identity.getValue()) {
                String certiSide = jsonObject.getString("certiSide");
                if (TextUtils.equals(certiSide, "F")) {
                    OCRHelper.startOCR(this, REQUEST_ID_FRONT, true, 2);
                } else if (TextUtils.equals(certiSide, "B")) {
                    OCRHelper.startOCR(this, REQUEST_ID_BACK, false, 2);
                }
            } else if (certiType == CertificateType.Passport.getValue()) {
                // Other certificate types reuse the OCRHelper request codes, so their results go
                // to certiNoOcrDone rather than remoteOnCertiOcrDone.
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_PASSPORT, 13);
            } else if (certiType == CertificateType.HKMPassport.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT, 22);
            } else if (certiType == CertificateType.TWPassport.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_TWPASSPORT, 11);
            } else {
                toast("暂不支持，请换一种证件类型");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
