package com.evletix.life.tpbb;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.widgets.ItemView;
import com.common.library.utils.GsonUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRoutes;

/** What a user does on a screen (type, tap, pick from a list), for the tests. */
public final class UiSteps {

    private UiSteps() {
    }

    public static void loginAs(long userId) {
        AccountManager.login(GsonUtils.fromJson(AppRoutes.userInfoJson(userId), UserInfo.class));
    }

    private static View find(Activity a, int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : a.findViewById(id);
    }

    /** Types into a text field or an editable item row (in the showing dialog, else the screen). */
    public static void type(Activity a, int id, String text) {
        View v = find(a, id);
        (v instanceof ItemView ? ((ItemView) v).getRightEditView() : (TextView) v).setText(text);
    }

    public static String text(Activity a, int id) {
        View v = find(a, id);
        return (v instanceof ItemView ? ((ItemView) v).getRightTextView() : (TextView) v).getText().toString();
    }

    /** Taps a view (in the showing dialog, else the screen) and lets the app run. */
    public static Activity tap(Activity a, int id, long millis) {
        find(a, id).performClick();
        return AppHost.run(millis);
    }

    /** Taps the row at the position of the list in the showing dialog (or the screen). */
    public static Activity pick(Activity a, int listId, int position, long millis) {
        RecyclerView list = (RecyclerView) find(a, listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppHost.run(millis);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean shown(Activity a, int id) {
        return find(a, id).getVisibility() == View.VISIBLE;
    }
}
