/*
 * Walks the plan screen from load to a saved scheme. It waits for the presenter to accept clicks,
 * then fills birthday, option, amount and premium. A first next runs the premium trial, whose
 * yearly and total texts are checked. It then agrees, confirms the dialog and waits for the
 * presenter to hold an order.
 */
package com.evletix.life.tpbb.goodstart.plan;

import android.view.View;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.evletix.life.tpbb.goodstart.GsTestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoodStartPlanActivityTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    @Test
    public void trialsPremiumThenSavesScheme() throws Exception {
        GoodStartPlanActivity plan = Robolectric.buildActivity(GoodStartPlanActivity.class).setup().get();
        // The presenter is fetched by reflection through getPresenter so the test can poll its
        // state.
        PlanContract.Presenter presenter = org.robolectric.util.ReflectionHelpers.callInstanceMethod(plan, "getPresenter");
        // Until canHandleClick turns true the screen is still loading, and taps could be ignored.
        waitFor(presenter::canHandleClick);
        assertEquals("吉祥起步终身寿险", ((ItemView) plan.findViewById(R.id.widget_1_product_name)).getRightText());

        // Thirty years and two months back, so the age is 30 whatever day the test runs.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.MONTH, -2);
        plan.onTimeSelect(birthday.getTime());
        plan.findViewById(R.id.rb_first).performClick();
        ((ItemView) plan.findViewById(R.id.widget_1_insurance_amount)).getRightEditView().setText("100000");
        ((ItemView) plan.findViewById(R.id.widget_2_premium)).getRightEditView().setText("500");
        // This first next only trials the premium, since the agree box is still clear.
        plan.findViewById(R.id.tv_next).performClick();
        ItemView yearPremium = plan.findViewById(R.id.widget_1_year_premium);
        // startsWith ignores whatever follows the amount in the formatted text.
        waitFor(() -> yearPremium.getRightText().startsWith("5,000"));
        assertTrue(((ItemView) plan.findViewById(R.id.widget_total_premium)).getRightText().startsWith("5,500"));

        ((android.widget.CheckBox) plan.findViewById(R.id.cb_agree)).setChecked(true);
        plan.findViewById(R.id.tv_next).performClick();
        // The confirm button of the dialog opened by the second next triggers the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> presenter.getGoodStartOrder() != null);
        assertTrue(presenter.getGoodStartOrder().getOrderNo().startsWith("GS"));
        // The stored premium is 500000 while the screen showed "5,000" for the yearly premium.
        assertEquals(500000, presenter.getGoodStartOrder().getScheme().getPrimaryProduct().getPremium());
    }
}
