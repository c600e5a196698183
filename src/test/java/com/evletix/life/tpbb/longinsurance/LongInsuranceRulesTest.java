/*
 * Checks the application rules under Robolectric. The holder-age and beneficiary checks run
 * through real screens against the back end that StandInServer starts once per class, with a fresh
 * login before each test, and read their outcome from the latest toast. The health questions,
 * amount parsing and row recycling are exercised directly on InformQuestionBuilder,
 * PlanInputWatcher and LongInsurancePlanAdapter.
 */
package com.evletix.life.tpbb.longinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.app.base.data.enums.Gender;
import com.app.base.ui.Router;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;
import com.evletix.life.tpbb.longinsurance.plan.LongInsurancePlanAdapter;
import com.evletix.life.tpbb.longinsurance.plan.PlanInputWatcher;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** Rules the application flow rests on: holder age, beneficiary checks, the health questions. */
@RunWith(RobolectricTestRunner.class)
public class LongInsuranceRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void login() throws Exception {
        LiTest.login();
    }

    @Test
    public void holderUnder18IsRefused() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/holder_insured_basic").withLong("id", 202));
        // Typing the certificate number is the only step: the test expects the age check to fire
        // from that input alone, with no tap on a next button.
        LiTest.type(a, R.id.view_holder_certi_no, "110101201001010015");
        assertEquals("投保人必须满18周岁!", LiTest.toast());
    }

    @Test
    public void beneficiariesNeedSequencesFrom1WholeSharesAndNoRepeatsInAGroup() throws Exception {
        String a = "{realName:'甲',certiNo:'1',beneSequence:1,beneProportion:50}";
        // The outer list holds groups: the first is empty and the second holds one beneficiary
        // rewritten to sequence 2 and share 100, so the share is whole but numbering does not
        // start at 1, and only the sequence message may appear.
        assertEquals("受益人顺序必须从1开始顺序排列，请修改", nextOn("[[],[" + a.replace("beneSequence:1", "beneSequence:2")
                .replace("50}", "100}") + "]]"));
        // A single group whose one beneficiary holds 50: the sequence starts at 1, but the group
        // sums to 50 rather than 100.
        assertEquals("受益顺序1中的受益比例不等于100%，请修改", nextOn("[[" + a + "]]"));
        // Two identical entries of 50 each sum to 100 in sequence 1, so the only rule left to fail
        // is the one on repeated name and certificate number.
        assertEquals("同一个受益顺序中的受益人，姓名、证件号不得相同", nextOn("[[" + a + "," + a + "]]"));
    }

    /**
     * Parses the JSON as a list of groups of BeneficiaryInfo, opens the beneficiary screen with
     * that order detail, taps next and returns the toast; the assertTrue requires the tap to leave
     * the same screen on top, so every case passed in must be refused.
     */
    private static String nextOn(String beneficiaries) throws Exception {
        LongInsuranceOrderDetailInfo detail = LiTest.order(LiTest.SELF, LiTest.SELF);
        detail.setBeneficiaries(new com.google.gson.Gson().fromJson(beneficiaries, new TypeToken<ArrayList<ArrayList<BeneficiaryInfo>>>() {
        }.getType()));
        Activity a = LiTest.open(Router.build("/longinsurance/beneficiary").withParcelable("detail", detail));
        assertTrue(LiTest.tap(a, R.id.tv_next) == a);
        return LiTest.toast();
    }

    @Test
    public void healthQuestionsFollowAgeGenderAndSmoking() {
        // With the same last argument, a 40-year-old male with the third flag true gets 3a whose
        // isState is true and neither 9a nor 10a, the female variant gets 9a, and age 2 loses 3a
        // and gains 10a.
        ArrayList<InformInfo> man = InformQuestionBuilder.buildQuestions(40, Gender.Male.getValue(), true, 1);
        assertTrue(InformQuestionBuilder.findInformInfo(man, "3a").isState());
        assertNull(InformQuestionBuilder.findInformInfo(man, "9a"));
        assertNull(InformQuestionBuilder.findInformInfo(man, "10a"));
        assertNotNull(InformQuestionBuilder.findInformInfo(InformQuestionBuilder.buildQuestions(40, Gender.FeMale.getValue(), false, 1), "9a"));
        ArrayList<InformInfo> infant = InformQuestionBuilder.buildQuestions(2, Gender.Male.getValue(), false, 1);
        assertNull(InformQuestionBuilder.findInformInfo(infant, "3a"));
        assertNotNull(InformQuestionBuilder.findInformInfo(infant, "10a"));
    }

    @Test
    public void aTypedAmountIsStoredInWholeFen() {
        InsuranceProductInfo product = new InsuranceProductInfo();
        ArrayList<InsuranceProductInfo> products = new ArrayList<>();
        products.add(product);
        // Position 0 and TYPE_COVERAGE point the watcher at the single product, and "19.99" is
        // stored as 19.99 × 100 = 1999.
        new PlanInputWatcher(0, new LongInsurancePlanAdapter(products), PlanInputWatcher.TYPE_COVERAGE)
                .afterTextChanged(new android.text.SpannableStringBuilder("19.99"));
        assertEquals(1999, product.getCoverage());
    }

    @Test
    public void aRowRecycledForALockedProductLeavesTheEditableProductsAmount() {
        InsuranceProductInfo editable = new InsuranceProductInfo();
        editable.setCoverage(5000000);
        InsuranceProductInfo locked = new InsuranceProductInfo();
        locked.setStable(1);
        locked.setCoverage(2000000);
        LongInsurancePlanAdapter adapter = new LongInsurancePlanAdapter(new ArrayList<>(Arrays.asList(editable, locked)));
        FrameLayout parent = new FrameLayout(Robolectric.setupActivity(AppCompatActivity.class));
        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        // Binding positions 0 and then 1 on one holder reproduces recycling; the asserts require
        // that the locked row's text change leaves both amounts as set, 5000000 and 2000000.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);   // the same row view, recycled for the locked product
        assertEquals(5000000, editable.getCoverage());
        assertEquals(2000000, locked.getCoverage());
    }
}
