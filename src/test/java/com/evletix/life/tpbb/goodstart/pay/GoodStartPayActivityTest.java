/*
 * Exercises the pay screen. pay() subscribes to the two pay-result events and opens the screen
 * with an order number and a state from the intent. It waits until the pay account row is filled,
 * showing the order has loaded, and only then taps next. Each test then follows the dialog or
 * events that result: success with finishing, failure with a bank-limit message, a paid-state hint
 * that leaves without success, and a next tap before any load that keeps the screen open.
 */
package com.evletix.life.tpbb.goodstart.pay;

import android.content.Intent;
import android.widget.TextView;

import com.app.base.data.enums.OrderStatus;
import com.common.library.event.EventBus;
import com.common.library.rx.SubscriptionManager;
import com.evletix.life.tpbb.goodstart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.evletix.life.tpbb.goodstart.GsTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoodStartPayActivityTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }

    /**
     * Event tags seen by this test instance; JUnit builds a new instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private GoodStartPayActivity pay(String orderNo, int state) throws Exception {
        // Subscribes before the screen is built, so no pay result posted during setup or the click
        // is missed.
        EventBus.getInstance().subscribe(e -> events.add(e.getTag()), new SubscriptionManager(), "order_pay_succeed", "order_pay_fail");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodStartPayActivity.class)
                .putExtra("order_no", orderNo).putExtra("order_state", state).putExtra("from", 10);
        GoodStartPayActivity screen = Robolectric.buildActivity(GoodStartPayActivity.class, intent).setup().get();
        // The account row's right text is empty until the order loads; tapping next earlier would
        // hit the not-loaded path tested below.
        waitFor(() -> ((com.app.base.ui.widgets.ItemView) screen.findViewById(R.id.itemview_pay_account)).getRightText().length() > 0);
        screen.findViewById(R.id.tv_next).performClick();
        return screen;
    }

    /**
     * Reads a TextView from whatever dialog Robolectric saw shown last.
     */
    private static String dialogText(int id) {
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
    }

    @Test
    public void paidThenConfirmedPostsSuccess() throws Exception {
        // Set before the screen opens so the payment query reports the order as paid.
        standin.StandInServer.paymentsPaid = true;
        GoodStartPayActivity screen = pay(submittedOrder(500000, "0102"), OrderStatus.Created.getValue());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's single button confirms, which leads to the success event and finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_single).performClick();
        waitFor(() -> events.contains("order_pay_succeed"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboveBankLimitFailsWithItsMessage() throws Exception {
        // The same call with a much larger amount argument is expected to fail with the bank-limit
        // message instead of succeeding.
        pay(submittedOrder(2500000, "0103"), OrderStatus.Created.getValue());
        waitFor(() -> events.contains("order_pay_fail"));
        assertEquals("支付金额超过银行单笔限额", dialogText(R.id.tv_body_default));
    }

    @Test
    public void stateHintLeavesWithoutSuccess() throws Exception {
        GoodStartPayActivity screen = pay(submittedOrder(500000, "0102"), OrderStatus.PaySuccess.getValue());
        // No wait here: with a PaySuccess state the hint dialog is expected to be showing as soon
        // as pay() returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_single).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(events.contains("order_pay_succeed"));
    }

    @Test
    public void nextBeforeAnyPreviewDoesNotCrash() throws Exception {
        // An order number with no "from" extra, and no wait for the account row, so next is tapped
        // before any preview loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodStartPayActivity.class)
                .putExtra("order_no", "GS-NONE").putExtra("order_state", OrderStatus.Created.getValue());
        GoodStartPayActivity screen = Robolectric.buildActivity(GoodStartPayActivity.class, intent).setup().get();
        // A toast is taken as the sign that the failed load has finished.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        screen.findViewById(R.id.tv_next).performClick();
        // The click must neither crash nor leave the screen.
        assertFalse(screen.isFinishing());
    }
}
