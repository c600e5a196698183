/*
 * Fills the router's path table with the 29 routes of the "longinsurance" group, covering holder,
 * insured, beneficiary, disclosure, questionnaire, signing, face recognition, upload, payment and
 * order screens. Each put keys a RouteMeta by the same string it stores as its path, with group
 * "longinsurance", priority -1 and a null parameter-type map. Three routes carry an extra of 16
 * instead of Integer.MIN_VALUE, and one route is a fragment; the rest are plain activity routes.
 * The keys are all distinct, so the order of the puts has no effect on lookup by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.life.tpbb.longinsurance.basic.LongInsuranceHolderInsuredBasicInfoActivity;
import com.evletix.life.tpbb.longinsurance.beneficiary.LongInsuranceBeneEditActivity;
import com.evletix.life.tpbb.longinsurance.beneficiary.LongInsuranceBeneficiaryActivity;
import com.evletix.life.tpbb.longinsurance.holder.LongInsuranceHolderActivity;
import com.evletix.life.tpbb.longinsurance.inform.financial.LongInsuranceFinancialActivity;
import com.evletix.life.tpbb.longinsurance.inform.health.LongInsuranceHealthInformActivity;
import com.evletix.life.tpbb.longinsurance.insured.LongInsuranceInsuredActivity;
import com.evletix.life.tpbb.longinsurance.order.detail.LongInsuranceOrderDetailActivity;
import com.evletix.life.tpbb.longinsurance.order.list.LongInsuranceNeedRecordingActivity;
import com.evletix.life.tpbb.longinsurance.order.list.LongInsuranceOrderListActivity;
import com.evletix.life.tpbb.longinsurance.order.list.LongInsuranceOrderListFragment;
import com.evletix.life.tpbb.longinsurance.pay.LongInsurancePayActivity;
import com.evletix.life.tpbb.longinsurance.pay.bank.LongInsuranceBankAccountActivity;
import com.evletix.life.tpbb.longinsurance.pay.success.LongInsurancePaySuccessActivity;
import com.evletix.life.tpbb.longinsurance.plan.LongInsurancePlanActivity;
import com.evletix.life.tpbb.longinsurance.preview.LongInsurancePreviewActivity;
import com.evletix.life.tpbb.longinsurance.propaganda.LongInsurancePropagandaActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.question.LongInsuranceQuestionnaireCommonActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.result.LongInsuranceQuestionnaireResultActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.result.LongInsuranceQuestionnaireResultOKActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.sign.LongInsuranceQuestionnaireSignActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.start.LongInsuranceQuestionnaireStartActivity;
import com.evletix.life.tpbb.longinsurance.recognition.FaceRecognitionActivity;
import com.evletix.life.tpbb.longinsurance.recognition.FaceRecognitionNoticeActivity;
import com.evletix.life.tpbb.longinsurance.sign.SignAgentActivity;
import com.evletix.life.tpbb.longinsurance.sign.SignInsuranceTipActivity;
import com.evletix.life.tpbb.longinsurance.sign.instructions.SignProductInstructionsActivity;
import com.evletix.life.tpbb.longinsurance.upload.UploadCertiListActivity;
import com.evletix.life.tpbb.longinsurance.upload.preview.PreviewUploadPhotoActivity;

import java.util.Map;

/**
 * Implements IRouteGroup, whose only method, loadInto, receives the map the router looks paths up
 * in; the class holds no state of its own.
 */
public class ARouter$$Group$$longinsurance implements IRouteGroup {
  /**
   * The method only adds entries and never clears or reads atlas. Because Map.put replaces an
   * existing mapping, a second call rewrites the same 29 keys with new RouteMeta objects, and a
   * key already written by another group would be overwritten.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path and package are independent: this bank_account path opens a class from the pay.bank
    // package. As in every entry here, only the first segment matches the group argument.
    atlas.put("/longinsurance/bank_account/info", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceBankAccountActivity.class, "/longinsurance/bank_account/info", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The list and edit screens use separate keys, and lookup matches the whole string, so
    // "/longinsurance/beneficiary" does not also resolve the longer edit path.
    atlas.put("/longinsurance/beneficiary", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceBeneficiaryActivity.class, "/longinsurance/beneficiary", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/beneficiary/edit", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceBeneEditActivity.class, "/longinsurance/beneficiary/edit", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/holder", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceHolderActivity.class, "/longinsurance/holder", "longinsurance", null, -1, Integer.MIN_VALUE));
    // This entry is distinct from "/longinsurance/holder" above and opens a basic-info screen
    // shared by the holder and the insured, not LongInsuranceHolderActivity.
    atlas.put("/longinsurance/holder_insured_basic", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceHolderInsuredBasicInfoActivity.class, "/longinsurance/holder_insured_basic", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The two inform paths, financial and health, open classes in sibling packages under inform.
    atlas.put("/longinsurance/inform/financial", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceFinancialActivity.class, "/longinsurance/inform/financial", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/inform/health", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceHealthInformActivity.class, "/longinsurance/inform/health", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/insured", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceInsuredActivity.class, "/longinsurance/insured", "longinsurance", null, -1, Integer.MIN_VALUE));
    // Extra 16 replaces the Integer.MIN_VALUE the other entries carry. It appears here, on the
    // order list and on product instructions, so code that reads RouteMeta's extra can tell these
    // three routes apart.
    atlas.put("/longinsurance/order/detail", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceOrderDetailActivity.class, "/longinsurance/order/detail", "longinsurance", null, -1, 16));
    atlas.put("/longinsurance/order/list", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceOrderListActivity.class, "/longinsurance/order/list", "longinsurance", null, -1, 16));
    // This is the group's only FRAGMENT route: navigation returns a LongInsuranceOrderListFragment
    // instance for the caller to host, keeping Integer.MIN_VALUE even though the order list
    // activity uses 16.
    atlas.put("/longinsurance/order/list/fragment", RouteMeta.build(RouteType.FRAGMENT, LongInsuranceOrderListFragment.class, "/longinsurance/order/list/fragment", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The path nests under order/list, but it is resolved on its own, with no link to the parent
    // key.
    atlas.put("/longinsurance/order/list/need/recording", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceNeedRecordingActivity.class, "/longinsurance/order/list/need/recording", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The payment screen and its success screen are separate routes, and neither carries the extra
    // 16.
    atlas.put("/longinsurance/pay", RouteMeta.build(RouteType.ACTIVITY, LongInsurancePayActivity.class, "/longinsurance/pay", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/pay/success", RouteMeta.build(RouteType.ACTIVITY, LongInsurancePaySuccessActivity.class, "/longinsurance/pay/success", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/plan", RouteMeta.build(RouteType.ACTIVITY, LongInsurancePlanActivity.class, "/longinsurance/plan", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/preview", RouteMeta.build(RouteType.ACTIVITY, LongInsurancePreviewActivity.class, "/longinsurance/preview", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/propaganda", RouteMeta.build(RouteType.ACTIVITY, LongInsurancePropagandaActivity.class, "/longinsurance/propaganda", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The five questionnaire routes, common, result, result_ok, sign and start, each open a class
    // from its own subpackage of questionnaire.
    atlas.put("/longinsurance/questionnaire/common", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceQuestionnaireCommonActivity.class, "/longinsurance/questionnaire/common", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/questionnaire/result", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceQuestionnaireResultActivity.class, "/longinsurance/questionnaire/result", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/questionnaire/result_ok", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceQuestionnaireResultOKActivity.class, "/longinsurance/questionnaire/result_ok", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/questionnaire/sign", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceQuestionnaireSignActivity.class, "/longinsurance/questionnaire/sign", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/questionnaire/start", RouteMeta.build(RouteType.ACTIVITY, LongInsuranceQuestionnaireStartActivity.class, "/longinsurance/questionnaire/start", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The shorter path opens FaceRecognitionNoticeActivity, and the path ending in "_camera" below
    // opens FaceRecognitionActivity.
    atlas.put("/longinsurance/recognition/face_recognition", RouteMeta.build(RouteType.ACTIVITY, FaceRecognitionNoticeActivity.class, "/longinsurance/recognition/face_recognition", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/recognition/face_recognition_camera", RouteMeta.build(RouteType.ACTIVITY, FaceRecognitionActivity.class, "/longinsurance/recognition/face_recognition_camera", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/sign/agent", RouteMeta.build(RouteType.ACTIVITY, SignAgentActivity.class, "/longinsurance/sign/agent", "longinsurance", null, -1, Integer.MIN_VALUE));
    // The key says insure_note, but it opens SignInsuranceTipActivity; callers must use the key
    // string exactly as written.
    atlas.put("/longinsurance/sign/insure_note", RouteMeta.build(RouteType.ACTIVITY, SignInsuranceTipActivity.class, "/longinsurance/sign/insure_note", "longinsurance", null, -1, Integer.MIN_VALUE));
    // This is the third route with extra 16, and the only signing route that has it.
    atlas.put("/longinsurance/sign/product_instructions", RouteMeta.build(RouteType.ACTIVITY, SignProductInstructionsActivity.class, "/longinsurance/sign/product_instructions", "longinsurance", null, -1, 16));
    // The upload list and its photo preview are separate keys; the preview class lives in the
    // upload.preview package.
    atlas.put("/longinsurance/upload/certi", RouteMeta.build(RouteType.ACTIVITY, UploadCertiListActivity.class, "/longinsurance/upload/certi", "longinsurance", null, -1, Integer.MIN_VALUE));
    atlas.put("/longinsurance/upload/preview", RouteMeta.build(RouteType.ACTIVITY, PreviewUploadPhotoActivity.class, "/longinsurance/upload/preview", "longinsurance", null, -1, Integer.MIN_VALUE));
  }
}
