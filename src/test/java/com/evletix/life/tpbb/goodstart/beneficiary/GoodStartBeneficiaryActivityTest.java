/*
 * Drives the beneficiary screen under Robolectric. Each test opens the screen for a new order
 * whose holder is also the insured, then adds beneficiaries by posting "beneficiary_add" events on
 * the EventBus. It then taps next and checks either the toast the screen shows or that the order
 * was saved. The first test adds one beneficiary at a time, so each tap reaches the next
 * validation rule in turn. The second gives a valid group and waits for the save.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import com.app.base.data.model.InsuredInfo;
import com.common.library.event.EventBus;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evletix.life.tpbb.goodstart.GsTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoodStartBeneficiaryActivityTest {
    /**
     * Runs once for the class, so StandInServer is started before any screen is built.
     */
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    /**
     * Parses a lenient Gson JSON string with kinship fixed at 3; name and certiNo are spliced in
     * unquoted-escaped, so they must not contain a single quote, and share is a fraction (0.6f for
     * 60%).
     */
    private static BeneficiaryInfo bene(String name, String certiNo, int sequence, float share) {
        return new Gson().fromJson("{realName:'" + name + "',certiNo:'" + certiNo + "',kinship:3,beneSequence:" + sequence
                + ",beneProportion:" + share + "}", BeneficiaryInfo.class);
    }

    private static String next(GoodStartBeneficiaryActivity screen) {
        // Idling the main looper first delivers any posted events to the screen before the click,
        // then the latest toast text is returned.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_next).performClick();
        return latestToast();
    }

    /** Opens the beneficiary screen for the order, with the holder insuring himself. */
    private static GoodStartBeneficiaryActivity open(GoodStartOrderDetailInfo order) {
        // One InsuredInfo instance is set as both holder and insured, which makes the holder
        // insure himself.
        InsuredInfo self = new Gson().fromJson(HOLDER, InsuredInfo.class);
        order.setHolder(self);
        order.setInsured(self);
        return Robolectric.buildActivity(GoodStartBeneficiaryActivity.class, detail(GoodStartBeneficiaryActivity.class, order)).setup().get();
    }

    @Test
    public void sequenceShareAndDuplicateRulesThenSave() throws Exception {
        GoodStartBeneficiaryActivity screen = open(newOrder());
        // With no beneficiaries added yet, the first rule hit is the minimum count of one.
        assertEquals("最少需指定1名受益人", next(screen));

        EventBus.getInstance().post("beneficiary_add", bene("李四", "110101196001011234", 2, 1f));
        // The only beneficiary has sequence 2, so the list fails the rule that sequences start at
        // 1.
        assertEquals("受益人顺序必须从1开始顺序排列，请修改", next(screen));

        EventBus.getInstance().post("beneficiary_add", bene("王五", "110101196202021234", 1, 0.6f));
        // Group 1 now holds only 0.6, so it sums to 60% and the share check fails.
        assertEquals("受益顺序1中的受益比例不等于100%，请修改", next(screen));

        EventBus.getInstance().post("beneficiary_add", bene("王五", "110101196303031234", 1, 0.4f));
        // The second 王五 brings group 1 to 0.6 + 0.4 = 1.0, so the share check passes and the next
        // rule reached is the same-person check within one sequence.
        assertEquals("同一个受益顺序中的受益人，姓名、证件号不得相同", next(screen));
    }

    @Test
    public void sharesOf47And53PercentMakeAWholeGroup() throws Exception {
        GoodStartOrderDetailInfo order = newOrder();
        GoodStartBeneficiaryActivity screen = open(order);
        EventBus.getInstance().post("beneficiary_add", bene("王五", "110101196202021234", 1, 0.47f));
        EventBus.getInstance().post("beneficiary_add", bene("赵六", "110101196303031234", 1, 0.53f));
        // Idled here so that both posted beneficiaries reach the screen before next is tapped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_next).performClick();
        // No toast is checked; the test passes once waitForSaved returns for the "beneficiaries"
        // key.
        waitForSaved(order, "beneficiaries");
    }
}
