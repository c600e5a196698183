/*
 * Static helpers shared by the quick-claim tests, with a private constructor so the class is never
 * instantiated. Lookups accept an Activity, a Dialog or a View as root; view fails with an
 * AssertionError when an id is absent. click and clickText call UiTestSupport.idle after clicking,
 * so the click's immediate effects have run before the next step. The dialog helpers (clickDialog,
 * pick, sign) act on the dialog ShadowDialog recorded last, so they must be called after the
 * dialog is shown. cameraResult must follow the tap that started the camera screen.
 */
package com.evletix.life.tpbb.quickclaim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.UiTestSupport;
import com.app.base.ui.widgets.ItemView;
import com.common.library.utils.GsonUtils;
import com.evletix.life.tpbb.AppHost;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Screen helpers for the quick-claim tests: open routes, type, click, pick, sign, shoot photos. */
final class QcUi {
    private QcUi() {
    }

    static void login() {
        // Logs in a fixed user (userType 1, id 1) built from JSON, giving each test the same
        // signed-in state.
        AccountManager.login(GsonUtils.fromJson("{\"unionid\":\"u1\",\"nickname\":\"赵代理\",\"user\":{\"id\":1,\"userType\":1,"
                + "\"realName\":\"赵代理\",\"certiType\":1,\"certiNo\":\"110101198506152348\",\"phone\":\"13900000000\","
                + "\"invitationCode\":\"A1\"}}", UserInfo.class));
    }

    static Activity open(Postcard postcard) {
        try {
            // The Postcard is turned into an intent by UiTestSupport.route. An
            // InterruptedException is rethrown as an AssertionError, so callers need not declare
            // it.
            return AppHost.start(UiTestSupport.route(postcard), 1500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app run (network answers, started screens) and returns the top screen. */
    static Activity run(long millis) {
        return AppHost.run(millis);
    }

    static <V extends View> V view(Object root, int id) {
        // An Activity or Dialog is searched through its own findViewById; any other root is cast
        // to View, so an unsupported type throws ClassCastException.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        // The cast is unchecked; a view of the wrong type only fails at the caller's assignment,
        // with a ClassCastException.
        return (V) v;
    }

    static void click(Object root, int id) {
        view(root, id).performClick();
        UiTestSupport.idle();
    }

    /**
     * Sets the text of the ItemView's right-hand edit field directly; unlike click, it does not
     * idle afterwards.
     */
    static void type(Object root, int itemViewId, String text) {
        ((ItemView) view(root, itemViewId)).getRightEditView().setText(text);
    }

    /** Clicks the first view below root showing exactly this text. */
    static boolean clickText(View root, String text) {
        // A match needs exactly equal text and a shown view, so hidden copies are skipped. From a
        // match the code climbs to the nearest clickable ancestor, because labels often sit inside
        // clickable rows. If no ancestor is clickable, the topmost View reached is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            while (!root.isClickable() && root.getParent() instanceof View) root = (View) root.getParent();
            root.performClick();
            UiTestSupport.idle();
            return true;
        }
        // Children are searched in index order and the first match ends the search; false means no
        // shown view had this text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(String text) {
        // Searches the whole window of the latest dialog, so a button is found by its label
        // without knowing its id.
        if (!clickText(dialog().getWindow().getDecorView(), text)) throw new AssertionError("no button " + text);
    }

    /** Confirms the shown date or list picker with its complete button. */
    static void pick() {
        click(dialog(), com.app.base.R.id.tv_custom_picker_view_btn_complete);
    }

    static String toast() {
        return com.evletix.life.tpbb.UiSteps.lastToast();
    }

    /** Asserts the top screen's type, telling what is shown instead. */
    static <A extends Activity> A on(Class<A> type, Activity top) {
        if (!type.isInstance(top)) throw new AssertionError("on " + top + " " + AppHost.texts(top) + " toast " + toast());
        return type.cast(top);
    }

    /** Draws a stroke on the shown signature pad and confirms it. */
    static void sign() {
        // Relies on the pad's layout: the first child of the dialog's content holds the canvas at
        // index 1, and a button row at index 2 whose third child is the confirm button.
        ViewGroup pad = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        View canvas = pad.getChildAt(1);
        // One stroke: down at (5,5), move to (60,30) at 10 ms and up there at 20 ms. This draws a
        // visible line before confirming.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
        ((Button) ((ViewGroup) pad.getChildAt(2)).getChildAt(2)).performClick();
        UiTestSupport.idle();
    }

    /** A JPEG file standing in for a camera shot. */
    static String photo(String name) throws Exception {
        // ".jpg" is appended to the name; the picture is a blank 40x30 bitmap at quality 90.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Answers the camera screen the activity started (by a tap) with the given result extras. */
    static void cameraResult(Activity activity, Intent result) {
        // Takes the intent the activity last started for a result. It also drops the next entry
        // from the application's record of started screens, so later checks of started screens do
        // not see this camera start. RESULT_OK with the given extras is then delivered for that
        // intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        UiTestSupport.idle();
    }
}
