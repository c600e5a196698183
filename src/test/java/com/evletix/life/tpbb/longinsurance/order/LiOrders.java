package com.evletix.life.tpbb.longinsurance.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.app.base.ui.UiTestSupport;
import com.common.library.utils.GsonUtils;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import standin.LongInsuranceRoutes;
import standin.StandInServer;

/** Orders in a given state in the stand-in back end, and the screen steps the order tests share. */
public final class LiOrders {
    public static final String HOLDER = "{realName:'张三',certiType:1,certiNo:'110101198001010037',birthday:'1980-01-01',gender:1,phone:'13800138000'}";

    private LiOrders() {
    }

    public static void login() throws Exception {
        StandInServer.start();
        UiSteps.loginAs(1001);
    }

    /** A stored order (product 202, premium 12,000 yuan, CCB account) in the given status; -3 = still edited. */
    public static JsonObject order(int status, int signType) {
        JsonObject o = LongInsuranceRoutes.newOrder(202);
        o.add("holder", JsonParser.parseString(HOLDER));
        o.add("insured", JsonParser.parseString(HOLDER));
        o.getAsJsonObject("scheme").addProperty("totalFee", 1200000);
        o.add("productGeneralConfigDTO", JsonParser.parseString("{allowE_Sign:true}"));
        o.add("bankAccount", JsonParser.parseString("{realName:'张三',bankName:'建设银行',bankCode:'CCB',bankAccount:'6217000010001234567',bankLimit:10000000,payType:1}"));
        o.addProperty("signType", signType);
        o.addProperty("status", status);
        o.addProperty("lastSavedEditStep", 7);
        if (status >= 0) o.addProperty("applyCode", "AP" + o.get("orderNo").getAsString().substring(2));
        return o;
    }

    /** The envelope's data of a call to the stand-in back end (a POST when a body is given). */
    public static com.google.gson.JsonElement call(String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandInServer.start().baseUrl() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(in.next()).getAsJsonObject().get("data");
        }
    }

    /** The order's remote status (RemoteStatus) as the preview reads it. */
    public static JsonObject remote(String orderNo) {
        try {
            return call("longinsurance/long-insurance-accept/order/info/" + orderNo, null).getAsJsonObject().getAsJsonObject("editInfo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static LongInsuranceOrderDetailInfo detail(JsonObject order) {
        return GsonUtils.fromJson(order.toString(), LongInsuranceOrderDetailInfo.class);
    }

    public static Activity open(Postcard postcard) throws Exception {
        return AppHost.start(UiTestSupport.route(postcard), 1500);
    }

    /** Lets the app run until the condition holds (at most 10 s); returns the top screen. */
    public static Activity until(BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) AppHost.run(250);
        return AppHost.top();
    }

    /** Taps the list row at the position once the list shows it. */
    public static Activity tapRow(Activity a, int listId, int position) throws Exception {
        RecyclerView list = a.findViewById(listId);
        UiTestSupport.firstRow(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return AppHost.run(1500);
    }

    /** Draws a stroke on the signature pad that is showing and confirms it. */
    public static Activity signPad() {
        android.view.ViewGroup pad = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        View canvas = pad.getChildAt(1);
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 30, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 60, 30, 0));
        ((android.view.ViewGroup) pad.getChildAt(2)).getChildAt(2).performClick();
        return AppHost.run(1500);
    }

    /** Scrolls the sign screen's web page, as the user reads it to the end. */
    public static void scrollToTheEnd(Activity a) {
        ((android.view.ViewGroup) a.findViewById(R.id.ll_web_container)).getChildAt(0).scrollTo(0, 10);
        AppHost.run(1000);
    }

    /** The text of the latest toast (the app may show it in a view of its own). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.widget.TextView tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast_text);
        return tv != null ? tv.getText().toString() : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static boolean shows(Activity a, String text) {
        return a != null && AppHost.texts(a).toString().contains(text);
    }
}
