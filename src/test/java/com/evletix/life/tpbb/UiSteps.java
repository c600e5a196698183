package com.evletix.life.tpbb;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.widgets.ItemView;
import com.common.library.utils.GsonUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AppRoutes;

/** What a user does on a screen (type, tap, pick from a list), for the tests. */
public final class UiSteps {

    private UiSteps() {
    }

    public static void loginAs(long userId) {
        AccountManager.login(GsonUtils.fromJson(AppRoutes.userInfoJson(userId), UserInfo.class));
    }

    /** The view with the id in the newest showing dialog that has one, else on the screen. */
    private static View find(Activity a, int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return a.findViewById(id);
    }

    /** Types into a text field or an editable item row (in the showing dialog, else the screen). */
    public static void type(Activity a, int id, String text) {
        View v = find(a, id);
        (v instanceof ItemView ? ((ItemView) v).getRightEditView() : (TextView) v).setText(text);
        AppHost.run(100);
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
        return pick(a, listId, position, 0, millis);
    }

    /** Taps the view with childId (0: the row itself) in the row at the position of the list. */
    public static Activity pick(Activity a, int listId, int position, int childId, long millis) {
        RecyclerView list = (RecyclerView) find(a, listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        return AppHost.run(millis);
    }

    /** The text of the last toast (the app's toasts show their text in their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView().findViewById(R.id.tv_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Closes the dialogs still showing (as the user would by tapping outside). */
    public static void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        AppHost.run(200);
    }

    public static boolean shown(Activity a, int id) {
        return find(a, id).getVisibility() == View.VISIBLE;
    }
}
