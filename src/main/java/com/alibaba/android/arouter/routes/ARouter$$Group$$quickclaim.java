/*
 * Registers the 14 routes of the "quickclaim" group, which cover claim data collection (customer
 * info, diagnosis, hospitals, loss, material, payment, signing), pre-claim, poster,
 * face-recognition notice, schedule, settlement and submission screens. All are activity routes
 * keyed by their own path, with priority -1 and a null parameter-type map. Three of them, the
 * hospital list, the pre-claim to-do list and the schedule, carry extra 16; the rest carry
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evletix.life.tpbb.quickclaim.collect.customerinfo.ClaimCustomerInfoActivity;
import com.evletix.life.tpbb.quickclaim.collect.loss.LossActivity;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialActivity;
import com.evletix.life.tpbb.quickclaim.collect.material.hospital.HospitalListActivity;
import com.evletix.life.tpbb.quickclaim.collect.material.result.DiagnosticResultsActivity;
import com.evletix.life.tpbb.quickclaim.collect.payment.PaymentActivity;
import com.evletix.life.tpbb.quickclaim.collect.sign.SignActivity;
import com.evletix.life.tpbb.quickclaim.poster.ClaimPosterActivity;
import com.evletix.life.tpbb.quickclaim.pre.claim.PreClaimActivity;
import com.evletix.life.tpbb.quickclaim.pre.list.PreClaimToDoListActivity;
import com.evletix.life.tpbb.quickclaim.recognition.FaceRecognitionNoticeActivity;
import com.evletix.life.tpbb.quickclaim.schedule.ScheduleListActivity;
import com.evletix.life.tpbb.quickclaim.settlement.SettlementActivity;
import com.evletix.life.tpbb.quickclaim.submit.SubmitSuccessActivity;

import java.util.Map;

/**
 * Holds no state; loadInto only adds entries to the map it is given and never clears or reads it.
 */
public class ARouter$$Group$$quickclaim implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quickclaim/collect/customer_info", RouteMeta.build(RouteType.ACTIVITY, ClaimCustomerInfoActivity.class, "/quickclaim/collect/customer_info", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/collect/diagnostic/result", RouteMeta.build(RouteType.ACTIVITY, DiagnosticResultsActivity.class, "/quickclaim/collect/diagnostic/result", "quickclaim", null, -1, Integer.MIN_VALUE));
    // This is the first of the three routes here with extra 16, which lets code inspecting
    // RouteMeta's extra single them out.
    atlas.put("/quickclaim/collect/hospital/list", RouteMeta.build(RouteType.ACTIVITY, HospitalListActivity.class, "/quickclaim/collect/hospital/list", "quickclaim", null, -1, 16));
    atlas.put("/quickclaim/collect/loss", RouteMeta.build(RouteType.ACTIVITY, LossActivity.class, "/quickclaim/collect/loss", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/collect/material", RouteMeta.build(RouteType.ACTIVITY, MaterialActivity.class, "/quickclaim/collect/material", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/collect/payment", RouteMeta.build(RouteType.ACTIVITY, PaymentActivity.class, "/quickclaim/collect/payment", "quickclaim", null, -1, Integer.MIN_VALUE));
    // Path segments need not mirror packages: this collect path opens PreClaimActivity from the
    // pre.claim package.
    atlas.put("/quickclaim/collect/pre_claim", RouteMeta.build(RouteType.ACTIVITY, PreClaimActivity.class, "/quickclaim/collect/pre_claim", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/collect/sign", RouteMeta.build(RouteType.ACTIVITY, SignActivity.class, "/quickclaim/collect/sign", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/poster", RouteMeta.build(RouteType.ACTIVITY, ClaimPosterActivity.class, "/quickclaim/poster", "quickclaim", null, -1, Integer.MIN_VALUE));
    // The path says precompensation while the class sits in pre.list; lookups depend only on the
    // key string.
    atlas.put("/quickclaim/precompensation/to_do_list", RouteMeta.build(RouteType.ACTIVITY, PreClaimToDoListActivity.class, "/quickclaim/precompensation/to_do_list", "quickclaim", null, -1, 16));
    // This imports quickclaim's own FaceRecognitionNoticeActivity, a different class from the
    // longinsurance one with the same simple name. Each group file imports only one of them, so no
    // qualification is needed.
    atlas.put("/quickclaim/recognition/face/notice", RouteMeta.build(RouteType.ACTIVITY, FaceRecognitionNoticeActivity.class, "/quickclaim/recognition/face/notice", "quickclaim", null, -1, Integer.MIN_VALUE));
    // This is the last of the three extra-16 routes in this group.
    atlas.put("/quickclaim/schedule", RouteMeta.build(RouteType.ACTIVITY, ScheduleListActivity.class, "/quickclaim/schedule", "quickclaim", null, -1, 16));
    atlas.put("/quickclaim/settlement", RouteMeta.build(RouteType.ACTIVITY, SettlementActivity.class, "/quickclaim/settlement", "quickclaim", null, -1, Integer.MIN_VALUE));
    atlas.put("/quickclaim/submit_success", RouteMeta.build(RouteType.ACTIVITY, SubmitSuccessActivity.class, "/quickclaim/submit_success", "quickclaim", null, -1, Integer.MIN_VALUE));
  }
}
