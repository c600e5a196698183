/*
 * Route path constants for the router. Each starts with a slash and has at least two segments.
 * Under ARouter's default grouping, the first segment becomes the route's group: ui, base,
 * longinsurance, quickclaim and others. Routes are looked up by the whole string, so a path must
 * match its declared route exactly, including letter case.
 */
package com.app.base.constants;

public interface RoutePaths {


    /**
     * The web container routes sit under /base/ui/web, and WEB_ACTIVITY_PATH is the activity
     * counterpart of this fragment route.
     */
    String WEB_FRAGMENT_PATH = "/base/ui/web/fragment";
    String WECHAT_SHOP_PATH = "/ui/module/wechat_shop";
    String PRESERVATION_PATH = "/ui/module/preservation";

    /**
     * WECHAT_LOGIN_PATH extends this path, but each one is a separate route; a shared prefix does
     * not make them match.
     */
    String LOGIN_PATH = "/ui/module/account/login";
    String WECHAT_LOGIN_PATH = "/ui/module/account/login/wechat";
    String ACCOUNT_INFO_PATH = "/ui/module/account/info";

    String NAME_VERIFICATION_PATH = "/ui/module/account/verification/name";
    String PHONE_VERIFICATION_PATH = "/ui/module/account/verification/phone";
    String INVITE_CODE_PATH = "/ui/module/account/invite/code";
    /**
     * Ends in suss, the same spelling as DataKeys.SUCCESS.
     */
    String VERIFICATION_SUCCESS_PATH = "/ui/module/account/verification/suss";
    String PHONE_CHANGE_PATH = "/ui/module/account/phone/change";
    String INVITE_CODE_CHANGE_PATH = "/ui/module/account/invite/code/change";
    String BALANCE_PATH = "/ui/module/account/balance";
    String MONTH_INCOME_PATH = "/ui/module/income/month";
    String TOTAL_INCOME_PATH = "/ui/module/income/total";


    /**
     * The last segment is literally the word path.
     */
    String SHARE_LINK_PATH = "/ui/module/share/path";

    String WITHDRAW_PATH = "/ui/module/withdraw";
    String WITHDRAW_RECORD_PATH = "/ui/module/withdraw/record";
    String WITHDRAW_BIND_PATH = "/ui/module/withdraw/bind";
    String WITHDRAW_SUBMIT_PATH = "/ui/module/withdraw/submit";

    /**
     * The team routes sit under /ui/my, not under /ui/module/my like SETTINGS_PATH and MY_PATH.
     */
    String MY_TEAM_PATH = "/ui/my/team";
    String MY_TEAM_CIRCLE_PATH = "/ui/my/team/circle";

    String TEST_PATH = "/ui/test";

    /**
     * The occupation pickers belong to the base group, apart from the ui module routes.
     */
    String OCCUPATION_COMMON_PATH = "/base/occupation/common";
    String OCCUPATION_ALL_PATH = "/base/occupation/all";
    String OCCUPATION_SEARCH_PATH = "/base/occupation/search";


    String MAIN_PATH = "/ui/module/main";


    String MSG_LIST_PATH = "/ui/module/home/msg/list";
    String MSG_DETAIL_PATH = "/ui/module/home/msg/detail";


    String PRODUCT_DETAIL_WEB_PATH = "/ui/module/product/detail_web";

    String HEALTH_INFORMED_PATH = "/ui/module/product/health/informed";
    String INSURANCE_EDIT_PATH = "/ui/module/product/insurance/edit";
    String INSURANCE_PREVIEW_PATH = "/ui/module/product/insurance/preview";
    String PRODUCT_PAY_PATH = "/ui/module/product/pay/pay";
    String PRODUCT_PAY_SUCCESS_PATH = "/ui/module/product/pay/success";

    /**
     * This is not the same as LI_ORDER_LIST_PATH, nor
     * AppConfig.LongInsurancePaths.ORDER_LIST_PATH, which is /longinsurance/orderlist with no
     * slash before list.
     */
    String ORDER_LIST_PATH = "/ui/module/order/list";
    String ORDER_DETAIL_PATH = "/ui/module/order/detail";


    String PRODUCT_POSTER_PATH = "/ui/module/product/poster";
    String HOME_PATH = "/ui/module/home";
    String SENIOR_HOME_PATH = "/ui/module/home/senior";

    String SETTINGS_PATH = "/ui/module/my/settings";
    String ABOUT_PATH = "/ui/module/my/settings/about";

    String MY_PATH = "/ui/module/my/my";

    String PRODUCT_LIST_PATH = "/ui/module/product/list";

    String CONTINUE_FEE_PATH = "/ui/module/continuefee";


    String WEB_ACTIVITY_PATH = "/base/ui/web/activity";


    /**
     * The LI_ constants all belong to the longinsurance group.
     */
    String LI_FINANCIAL_INFORM_PATH = "/longinsurance/inform/financial";


    String LI_BANK_ACCOUNT_INFO_PATH = "/longinsurance/bank_account/info";


    String LI_PREVIEW_PATH = "/longinsurance/preview";

    String LI_PAY_PATH = "/longinsurance/pay";

    String LI_PAY_SUCCESS_PATH = "/longinsurance/pay/success";

    String LI_ORDER_DETAIL_PATH = "/longinsurance/order/detail";

    String LI_ORDER_LIST_PATH = "/longinsurance/order/list";

    /**
     * Extends LI_ORDER_LIST_PATH with /fragment, and LI_NEED_RECORDING_PATH extends the same list
     * path with /need/recording.
     */
    String LI_ORDER_LIST_FRAGMENT_PATH = "/longinsurance/order/list/fragment";

    String LI_NEED_RECORDING_PATH = "/longinsurance/order/list/need/recording";

    String LI_PRODUCT_INSTRUCTIONS_PATH = "/longinsurance/sign/product_instructions";

    String LI_INSURE_NOTE_PATH = "/longinsurance/sign/insure_note";

    String LI_AGENT_SIGN_PATH = "/longinsurance/sign/agent";


    String LI_UPLOAD_CERTI_PATH = "/longinsurance/upload/certi";

    String LI_UPLOAD_PREVIEW_PATH = "/longinsurance/upload/preview";


    String LI_FACE_RECOGNITION_PATH = "/longinsurance/recognition/face_recognition";

    String LI_FACE_RECOGNITION_CAMERA_PATH = "/longinsurance/recognition/face_recognition_camera";


    String LI_QUESTIONNAIRE_START_PATH = "/longinsurance/questionnaire/start";

    String LI_QUESTIONNAIRE_COMMON_PATH = "/longinsurance/questionnaire/common";

    String LI_QUESTIONNAIRE_RESULT_PATH = "/longinsurance/questionnaire/result";

    String LI_QUESTIONNAIRE_RESULT_OK_PATH = "/longinsurance/questionnaire/result_ok";

    String LI_QUESTIONNAIRE_SIGN_PATH = "/longinsurance/questionnaire/sign";


    /**
     * Push message routes form their own group, separate from the home message routes above.
     */
    String PUSH_MSG_LIST_PATH = "/push/msg/list";
    String PUSH_MSG_DETAIL_PATH = "/push/msg/detail/elephant";


    /**
     * The two custom camera routes fall in different groups, base and custom; CAMERA_TEST_PATH and
     * CAMERA_MATERIAL_PATH form a third group, camera.
     */
    String CAMERA_CUSTOM_PATH = "/base/camera/custom";

    String CAMERA_BASE_PATH = "/custom/camera/base";

    String LIVING_CAPTURE_PATH = "/living/capture";

    /**
     * In the quickclaim group, the data collection steps share /quickclaim/collect and the face
     * checks share /quickclaim/recognition.
     */
    String QUICKCLAIM_SETTLEMENT_PATH = "/quickclaim/settlement";

    String QUICKCLAIM_SCHEDULE_PATH = "/quickclaim/schedule";

    String QUICKCLAIM_POSTER_PATH = "/quickclaim/poster";

    String QUICKCLAIM_SUBMIT_SUCCESS_PATH = "/quickclaim/submit_success";

    String QUICKCLAIM_FACE_NOTICE_PATH = "/quickclaim/recognition/face/notice";

    String QUICKCLAIM_FACE_PATH = "/quickclaim/recognition/face";

    String QUICKCLAIM_COLLECT_LOSS_PATH = "/quickclaim/collect/loss";

    String QUICKCLAIM_COLLECT_PAYMENT_PATH = "/quickclaim/collect/payment";


    String QUICKCLAIM_COLLECT_MATERIAL_PATH = "/quickclaim/collect/material";

    String QUICKCLAIM_HOSPITAL_LIST_PATH = "/quickclaim/collect/hospital/list";

    String QUICKCLAIM_DIAGNOSTIC_RESULT_PATH = "/quickclaim/collect/diagnostic/result";

    String QUICKCLAIM_COLLECT_SIGN_PATH = "/quickclaim/collect/sign";

    String QUICKCLAIM_PRE_CLAIM_PATH = "/quickclaim/collect/pre_claim";

    String QUICKCLAIM_CUSTOMER_INFO_PATH = "/quickclaim/collect/customer_info";

    /**
     * The only route under precompensation.
     */
    String QUICKCLAIM_TODO_LIST_PATH = "/quickclaim/precompensation/to_do_list";

    String CAMERA_TEST_PATH = "/camera/test";
    String CAMERA_MATERIAL_PATH = "/camera/material";

    /**
     * The capital P in Prospectus is part of the path and has to match exactly.
     */
    String PRODUCT_PROSPECTUS_PATH = "/plan/product/Prospectus";

    /**
     * Long-insurance entry and basic-information screens; the holder, insured and beneficiary
     * routes follow, and LI_BENEFICIARY_EDIT_PATH nests under the beneficiary path.
     */
    String LI_PROPAGANDA_PATH = "/longinsurance/propaganda";
    String LI_HOLDER_INSURED_BASIC_PATH = "/longinsurance/holder_insured_basic";
    String LI_PLAN_PATH = "/longinsurance/plan";

    String LI_HOLDER_PATH = "/longinsurance/holder";
    String LI_INSURED_PATH = "/longinsurance/insured";
    String LI_BENEFICIARY_PATH = "/longinsurance/beneficiary";
    String LI_BENEFICIARY_EDIT_PATH = "/longinsurance/beneficiary/edit";
    /**
     * Shares /longinsurance/inform with LI_FINANCIAL_INFORM_PATH.
     */
    String LI_HEALTH_INFORM_PATH = "/longinsurance/inform/health";

    /**
     * Maintenance screen, in the base group.
     */
    String MAINTAIN_PATH = "/base/ui/maintain";
}
