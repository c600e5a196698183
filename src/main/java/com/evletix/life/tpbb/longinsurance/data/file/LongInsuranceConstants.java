/*
 * Collects the constants of the long-term insurance feature in nested interfaces: event keys, the
 * local image folder, step and flag codes, and the server paths and page addresses. Interface
 * fields are implicitly public static final and are reached as, for example,
 * LongInsuranceConstants.ApiPath.holderPath. The literal paths are compile-time constants, which
 * is what lets LongInsuranceApi use them inside Retrofit annotations. The image folder is computed
 * at runtime from the app context.
 */
package com.evletix.life.tpbb.longinsurance.data.file;

import com.app.base.constants.AppConfig;
import com.common.library.utils.AppContext;
import com.common.library.utils.cache.CacheDirs;

/**
 * 长险常量统一配置
 */

public interface LongInsuranceConstants {

    /**
     * String keys naming events for saved order sections, occupation and beneficiary changes, bank
     * edits, signature images, questionnaires, preview changes and face recognition. Every value
     * here is distinct. Two keys sharing a value could not be told apart by code comparing them,
     * so a new key needs a new string.
     */
    interface EventKey {
        String orderSavedPlanKey = "order_saved_plan";
        String orderSavedHolderKey = "order_saved_holder";
        String orderSavedInsuredKey = "order_saved_insured";
        String orderSavedBeneficiaryKey = "order_saved_beneficiary";
        String orderSavedHealthKey = "order_saved_health";
        String orderSavedFinancialKey = "order_saved_financial";
        String orderNeedToSaveKey = "order_need_to_save";
        String occupationChangedHolderKey = "occupation_changed_holder";
        String occupationChangedInsuredKey = "occupation_changed_insured";
        String beneficiaryAddKey = "beneficiary_add";
        String beneficiaryDelKey = "beneficiary_del";
        String beneficiaryEditKey = "beneficiary_edit";


        String modifyBankInfoKey = "modify_bank_info";

        /**
         * The five caSaveSignImage keys differ only in the signer or document suffix (agent,
         * holder, product instructions, risk warning, questionnaire), so each saved signature
         * image event names which one it belongs to.
         */
        String caSaveSignImageAgentKey  = "ca_save_sign_image_agent";
        String caSaveSignImageHolderKey = "ca_save_sign_image_holder";
        String caSaveSignImageProductInstructionsKey = "ca_save_sign_image_product_instructions";
        String caSaveSignImageRiskWarningKey = "ca_save_sign_image_risk_warning";
        String caSaveSignImageQuestionnaireKey = "ca_save_sign_image_questionnaire";

        String questionnaireFinishedKey = "questionnaire_finished";
        String questionnaireSavedKey = "questionnaire_saved";

        String previewOrderChangedKey = "preview_order_changed";

        String faceRecognitionKey = "face_recognition";
    }

    interface ImageDir{
        /**
         * Evaluated once, when ImageDir is first initialized, so AppContext must already hold a
         * context by then. The folder is the cache images directory plus /.images/long_insurance;
         * the leading dot hides .images in Unix-style listings. Every path from
         * ImageUtils.buildTimestampedImagePath starts here.
         */
        String imageDirPath = CacheDirs.getInstance(AppContext.getContext()).imagesDir + "/.images/long_insurance";
    }

    /**
     * Codes for form steps. The values jump from 4 to 12, so they are identifiers rather than a
     * dense index, and no constant here has a value from 5 to 11.
     */
    interface StepCode {
        int stepOne = 1;//"期缴长险",
        int stepTwo = 2;//"保险计划",
        int stepThree = 3;//"投保人信息",
        int stepFour = 4;//"被保人信息",
        int stepTwelve = 12;//"意外险",
        int stepThirteen = 13;//"可选险种"

    }

    /**
     * Yes and no are 1 and 2 rather than 1 and 0, so an int left at Java's default of 0 matches
     * neither flag.
     */
    interface FlagCode {
        int flagOne = 1;//是
        int flagTwo = 2;//否
    }

    interface ApiPath {
        /**
         * 获取可售产品列表
         */
        String productAvailablePath = "longinsurance/long-insurance-common/product/available";
        /**
         * 获取可用签名方式
         */
        String signWayAvailablePath = "longinsurance/long-insurance-common/sign-way/available";
        /**
         * 检查代理人是否有从该主险开始销售长险的资格
         */
        String agentQualifiedPath = "longinsurance/long-insurance-accept/agent-qualified/{mainInsuranceId}";
        /**
         * 按订单号查询投保方案
         */
        String queryschemePath = "longinsurance/long-insurance-accept/query-scheme/{orderNo}";
        /**
         * 获取方案保费
         */
        String premiumPath = "longinsurance/long-insurance-accept/premium";
        /**
         * 获取附加险信息
         */
        String schemePath = "longinsurance/long-insurance-accept/scheme";
        /**
         * 录入基础页信息，并保存暂存
         */
        String basicConfigPath = "longinsurance/long-insurance-accept/basic-config/{orderNo}";
        /**
         * 校验投保人，保存投保人信息
         */
        String holderPath = "longinsurance/long-insurance-accept/holder";
        /**
         * 保存被保人信息
         */
        String insuredPath = "longinsurance/long-insurance-accept/insured";
        /**
         * 保存受益人
         */
        String beneficiariesPath = "longinsurance/long-insurance-accept/beneficiaries";
        /**
         * 保存代表人名单
         */
        String representsPath = "longinsurance/long-insurance-accept/represents";
        /**
         * 获取支付类型
         */
        String payTypePath = "longinsurance/long-insurance-common/product/payType";
        /**
         * 获取银行列表
         */
        String bankListPath = "longinsurance/long-insurance-accept/bank/list";
        /**
         * 银行卡短信验证
         */
        String sendVerifyCodePath = "longinsurance/long-insurance-accept/bankcard/send-verify-code";
        /**
         * 确认银行卡短信验证码
         */
        String doVerifyPath = "longinsurance/long-insurance-accept/bankcard/do-verify";
        /**
         * 保存扣款账户并锁卡
         */
        String bankValidatePath = "longinsurance/long-insurance-accept/bank/validate";
        /**
         * 保存扣款账户(无需短信验证)并锁卡
         */
        String bankAccountPath = "longinsurance/long-insurance-accept/bank-account";
        /**
         * 修改已出单的扣款账户
         */
        String modifyBankAccountPath = "longinsurance/long-insurance-common/modify-bank-account";
        /**
         * 修改扣款账户短信
         */
        String modifyBankAccountSmsPath = "longinsurance/long-insurance-common/modify-bank-account-sms";
        /**
         * 短信发送状态
         */
        String smsPath = "longinsurance/long-insurance-accept/sms/{orderNo}";
        /**
         * 修改订单
         */
        String orderEditPath = "longinsurance/long-insurance-accept/order/edit";
        /**
         * 获取订单详情
         */
        String orderInfoPath = "longinsurance/long-insurance-accept/order/info/{orderNo}";
        /**
         * 保存投保人风险测试问卷
         */
        String questionnaireHolderPath = "longinsurance/long-insurance-accept/questionnaire/holder";
        /**
         * 分析风险问卷得分
         */
        String questionnaireSubmitPath = "longinsurance/long-insurance-accept/questionnaire/submit";
        /**
         * 风险问卷得分详情
         */
        String questionnaireQueryPath = "longinsurance/long-insurance-accept/questionnaire/query/{orderNo}";
        /**
         * 确认选择风险问卷
         */
        String questionnaireChoosePath = "longinsurance/long-insurance-accept/questionnaire/choose";
        /**
         * 客颜识别 提前签约
         */
        String identitySubmitPath = "longinsurance/long-insurance-accept/identity/submit";
        /**
         * 查询投保人身份识别结果
         */
        String identityQueryPath = "longinsurance/long-insurance-accept/identity/query/{orderNo}";
        /**
         * 跳转页面或接口
         */
        String jumpPath = "longinsurance/long-insurance-common/jump";
        /**
         * 推送消息数量
         */
        String pushMsgCountPath = "tpbb/push-msg/count";
        /**
         * 推送消息列表
         */
        String pushMsgListPath = "tpbb/push-msg/list";
        /**
         * 推送消息改已读
         */
        String pushMsgStatusChangePath = "tpbb/push-msg/status-change";
        /**
         * H5额度地址
         */
        String quotaWebUrl = "http://img.insurer.example/tpbb/open/web/index.html#/quota";
        /**
         * H5告知 UAT地址
         */
        String insureNoticeUatUrl = "http://img.insurer.example/tpbb/ebao/uat/index.html#/insure-notice";
        /**
         * H5告知
         */
        String insureNoticeUrl = "http://img.insurer.example/tpbb/ebao/index.html#/insure-notice";
        /**
         * H5告知
         */
        String insureNoticeBaseUrl = AppConfig.isTestBuild ? insureNoticeUatUrl : insureNoticeUrl;
        /**
         * H5告知 地址签名
         */
        String insureNoticeSignatureUrl = insureNoticeBaseUrl + "?from=signature&agentOfflineCode=";
        /**
         * H5告知 地址APP签名
         */
        String insureNoticeAppSignUrl = insureNoticeBaseUrl + "?from=appSign&agentOfflineCode=";

        /**
         * H5风险提示 UAT地址
         */
        String riskTipsUatUrl = "https://img.insurer.example/tpbb/ebao/uat/index.html#/risk-tips?from=appSign&agentOfflineCode=";
        /**
         * H5风险提示 PRE地址
         */
        String riskTipsPreUrl = "https://img.insurer.example/tpbb/ebao/pre/index.html#/risk-tips?from=appSign&agentOfflineCode=";
        /**
         * H5风险提示 地址
         */
        String riskTipsUrl = "https://img.insurer.example/tpbb/ebao/index.html#/risk-tips?from=appSign&agentOfflineCode=";
        /**
         * H5风险提示 地址
         */
        String riskTipsBaseUrl = AppConfig.isTestBuild ? riskTipsPreUrl : riskTipsUrl;

        /**
         * 宣传图
         */
        String propagandaPath = "longinsurance/long-insurance-accept/propaganda/{productId}";
        /**
         * 长险分享资料
         */
        String shareResourcePath = "longinsurance/long-insurance-common/share-resource";
        /**
         * 提交订单
         */
        String orderCommitPath = "longinsurance/long-insurance-accept/order/commit";
        /**
         * 查询出单状态
         */
        String policyStatusPath = "longinsurance/long-insurance-accept/policyStatus/{orderNo}";
        /**
         * 应用层查询提交状态
         */
        String commitStatusPath = "longinsurance/long-insurance-common/order/query/commitstatus";
        /**
         * 删除暂存单
         */
        String orderDelPath = "longinsurance/long-insurance-common/order/del";
        /**
         * 查询远程分享状态
         */
        String syncRemotePath = "longinsurance/long-insurance-accept/sync-remote/{orderNo}";
        /**
         * 校验客颜识别提前签约image是否过期
         */
        String verifyFacePath = "longinsurance/long-insurance-common/verify-face";
        /***
         * 查询免责和承保须知
         */
        String productInstructionsPath = "longinsurance/long-insurance-accept/product-instructions";
        /**
         * 查询银联结果
         */
        String unionpayQueryPath = "longinsurance/long-insurance-common/unionpay/query";
        /**
         * 保存远程分享状态
         */
        String generateRemotePath = "longinsurance/long-insurance-accept/generate-remote";
        /**
         * CA签约影像信息
         */
        String caSignInfoPath = "longinsurance/ca/sign-info";

        /**
         * CA签约
         */
        String caSignImagePath = "longinsurance/ca/signimage/{unionId}/{orderNo}/{templateNo}/{signNo}";
        /**
         * Absolute form of caSignImagePath, prefixed with AppConfig.baseUrl for loading outside
         * Retrofit. The four placeholders stay literal and must be replaced by the caller, as
         * ImageUtils does for certificateImageFullPath. The joined address is well formed only if
         * baseUrl ends in a slash.
         */
        String caSignImageFullPath = AppConfig.baseUrl + "longinsurance/ca/signimage/{unionId}/{orderNo}/{templateNo}/{signNo}";

        /**
         * Target of LongInsuranceApi.signContract, while caSignInfoPath above returns the sign
         * records.
         */
        String caSignPath = "longinsurance/ca/sign";

        /**
         * 获取影像信息
         */
        String imageInfoPath = "longinsurance/image/imageInfo";
        /**
         * 预览承诺版
         */
        String certificateImagePath = "longinsurance/image/certificateImage/{unionId}/{orderNo}/{serialId}";
        /**
         * Filled by ImageUtils.buildCertificateImageUrl: unionId u1, orderNo A100 and serialId 3
         * give baseUrl followed by longinsurance/image/certificateImage/u1/A100/3. The placeholder
         * names must stay in step with the replace calls there, or the braces remain in the
         * address.
         */
        String certificateImageFullPath = AppConfig.baseUrl + "longinsurance/image/certificateImage/{unionId}/{orderNo}/{serialId}";
        /**
         * 影像保存
         */
        String imageSavePath = "longinsurance/image/save";
        /**
         * 影像删除
         */
        String imageDelPath = "longinsurance/image/del";

        /**
         * 产品配置（缴费方式）
         */
        String productConfigPlanPath = "longinsurance/long-insurance-accept/product-config/plan";
        /**
         * 产品配置（保险期间）
         */
        String yearCoveragePath = "longinsurance/long-insurance-accept/product-config/year-coverage";
        /**
         * 产品配置（保险缴费）
         */
        String yearPremiumPath = "longinsurance/long-insurance-accept/product-config/year-premium";
        /**
         * 产品配置（份数）
         */
        String availableCopiesPath = "longinsurance/long-insurance-accept/product-config/available-copies";
        /**
         * 保险期间缴费年期配置
         */
        String coverYearChargePath = "longinsurance/long-insurance-accept/product-config/cover-year-charge";
        /**
         * 获取附加险列表
         */
        String addAttachProductPath = "longinsurance/long-insurance-accept/add-attach-product";
        /**
         * 获取主险
         */
        String addMainProductPath = "longinsurance/long-insurance-accept/add-main-product/{mainProductId}";
        /**
         * 获取可售主险
         */
        String availableMainProductPath = "longinsurance/long-insurance-accept/available-main-product";
        /**
         * 支付预览（特定暂存单信息）
         */
        String payPreviewPath = "longinsurance/long-insurance-accept/pay-preview";
        /**
         * 获取订单详情
         */
        String orderDetailPath = "longinsurance/long-insurance-common/order/detail";
        /**
         * 获取订单列表
         */
        String orderListPath = "longinsurance/long-insurance-common/order/list";
        /**
         * 订单支付
         */
        String unionpayPayOrderPath = "longinsurance/long-insurance-common/unionpay/payorder";
        /**
         * 产品详情H5
         */
        String productDetailWebUrl = "http://img.insurer.example/tpbb/open/web/index.html#/detail";
        /**
         * 解析保监会风险提示文本
         */
        String companyRiskInfoPath = "longinsurance/long-insurance-common/company/riskinfo";
    }

}
