package com.evletix.life.tpbb.longinsurance;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.Postcard;
import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.UiTestSupport;
import com.app.base.ui.widgets.ItemView;
import com.common.library.utils.GsonUtils;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRoutes;
import standin.LongInsuranceRoutes;
import standin.StandInServer;

/** Helpers for the long-insurance screen tests: open a route, type, tap, pick from a list dialog. */
final class LiTest {
    /** A holder who is also the insured, as an earlier step saved them (the holder of LiOrders). */
    static final String SELF = "{realName:'张三',certiType:1,certiNo:'110101198001010037',birthday:'1980-01-01',gender:1,kinship:5,"
            + "occupation:'内勤人员',occupationCode:'0001001',phone:'13800138000',nation:'中国',certiValidTo:'2040-01-01',smoking:0,"
            + "marriage:1,crs:'1',addrCode:'110101',addrArea:'北京市 北京市 东城区',addrDetail:'东华门大街1号院1号楼',postCode:'100010',"
            + "notifyInfo:{renewalTransferNotifyMethod:3,annalReportAndInvalidationNotifyMethod:3}}";

    private LiTest() {
    }

    static void login() throws Exception {
        StandInServer.start();
        AccountManager.login(GsonUtils.fromJson(AppRoutes.userInfoJson(1001), UserInfo.class));
    }

    static Activity open(Postcard postcard) throws Exception {
        return AppHost.start(UiTestSupport.route(postcard), 1500);
    }

    static void type(Activity a, int id, String text) {
        android.view.View v = a.findViewById(id);
        (v instanceof ItemView ? ((ItemView) v).getRightEditView() : (EditText) v).setText(text);
    }

    static Activity tap(Activity a, int id) {
        return tap(a.findViewById(id));
    }

    static Activity tap(android.view.View v) {
        v.performClick();
        return AppHost.run(1500);
    }

    /** Taps the row at the position in the list dialog that is showing. */
    static Activity pick(int position) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.app.base.R.id.rv_list);
        UiTestSupport.firstRow(list);
        list.scrollToPosition(position);
        UiTestSupport.firstRow(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppHost.run(1000);
    }

    /** A stored order of product 202 for the given holder and insured (JSON objects), as the next screen receives it. */
    static LongInsuranceOrderDetailInfo order(String holder, String insured) {
        JsonObject order = LongInsuranceRoutes.newOrder(202);
        order.add("holder", JsonParser.parseString(holder));
        order.add("insured", JsonParser.parseString(insured));
        order.getAsJsonObject("scheme").addProperty("effectiveDate", java.time.LocalDate.now().plusDays(1).toString());
        order.add("productGeneralConfigDTO", LongInsuranceRoutes.product(202).get("config"));
        return GsonUtils.fromJson(order.toString(), LongInsuranceOrderDetailInfo.class);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return text(t.getView());
    }

    private static String text(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = text(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }
}
