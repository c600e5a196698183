package com.evletix.life.tpbb.longinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.common.library.event.EventBus;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.longinsurance.basic.LongInsuranceHolderInsuredBasicInfoActivity;
import com.evletix.life.tpbb.longinsurance.beneficiary.LongInsuranceBeneEditActivity;
import com.evletix.life.tpbb.longinsurance.beneficiary.LongInsuranceBeneficiaryActivity;
import com.evletix.life.tpbb.longinsurance.inform.financial.LongInsuranceFinancialActivity;
import com.evletix.life.tpbb.longinsurance.inform.health.LongInsuranceHealthInformActivity;
import com.evletix.life.tpbb.longinsurance.holder.LongInsuranceHolderActivity;
import com.evletix.life.tpbb.longinsurance.plan.LongInsurancePlanActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.LongInsuranceRoutes;
import standin.StandInServer;

/** The application flow screens, each from the intent its caller sends to the next step. */
@RunWith(RobolectricTestRunner.class)
public class LongInsuranceFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void login() throws Exception {
        LiTest.login();
    }

    @Test
    public void propagandaShowsTheAgentLineAndGoesOnToTheIdentityStep() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/propaganda").withString("name", "康宁终身")
                .withStringArrayList("list_info", new java.util.ArrayList<>(java.util.Arrays.asList("产品介绍"))).withLong("id", 202));
        assertTrue(AppHost.texts(a).toString(), AppHost.texts(a).toString().contains("代理人：张高级"));
        Activity basic = LiTest.tap(a, R.id.tv_next);
        assertEquals(202, basic.getIntent().getLongExtra("id", 0));
        assertTrue(basic instanceof LongInsuranceHolderInsuredBasicInfoActivity);
    }

    @Test
    public void identityOfHolderAndSelfInsuredCreatesTheOrderAndOpensThePlan() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/holder_insured_basic").withLong("id", 202));
        LiTest.type(a, R.id.view_holder_name, "王五");
        LiTest.type(a, R.id.view_holder_certi_no, "110101199002020055");
        a.findViewById(R.id.view_relationship_with_insured).performClick();
        LiTest.pick(RelationShip.getPosition(RelationShip.Self.getValue()));
        EventBus.getInstance().post("occupation_changed_holder", new OccupationEvent("0001001", "机关", "内勤", "内勤人员"));
        EventBus.getInstance().post("occupation_changed_insured", new OccupationEvent("0001001", "机关", "内勤", "内勤人员"));
        AppHost.run(500);
        Activity plan = LiTest.tap(a, R.id.tv_next);
        assertTrue(LiTest.toast(), plan instanceof LongInsurancePlanActivity);
        assertTrue(AppHost.texts(plan).toString(), AppHost.texts(plan).contains("康宁终身"));
    }

    @Test
    public void planRetrialsThePremiumOnEachChangeAndSavesTheSchemeOnToTheHolder() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/plan").withParcelable("detail", LiTest.order(LiTest.SELF, LiTest.SELF)));
        TextView premium = a.findViewById(R.id.tv_premium);
        String before = premium.getText().toString();
        a.findViewById(R.id.view_charge_year).performClick();
        AppHost.run(1500);
        LiTest.pick(3);
        assertNotEquals(before, premium.getText().toString());
        assertTrue(AppHost.texts(a).toString(), AppHost.texts(a).contains("30 年交"));
        RecyclerView list = a.findViewById(R.id.rv_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.run(300);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        AppHost.run(1000);
        assertTrue(LiTest.toast(), LiTest.tap(a, R.id.tv_next) instanceof LongInsuranceHolderActivity);
    }

    @Test
    public void holderWhoIsTheInsuredGoesStraightToTheBeneficiaries() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/holder").withParcelable("detail", LiTest.order(LiTest.SELF, LiTest.SELF)));
        assertTrue(LiTest.toast(), LiTest.tap(a, R.id.tv_next) instanceof LongInsuranceBeneficiaryActivity);
    }

    @Test
    public void insuredDetailsAreCheckedAndSavedOnToTheBeneficiaries() throws Exception {
        String holder = LiTest.SELF.replace("kinship:5", "kinship:1");
        Activity a = LiTest.open(Router.build("/longinsurance/insured").withParcelable("detail", LiTest.order(holder, LiTest.SPOUSE)));
        LiTest.type(a, R.id.et_insured_phone, "13800000001");
        LiTest.tap(a, R.id.tv_next); assertEquals("被保险人手机号必须与投保人手机号不同", LiTest.toast());
        LiTest.type(a, R.id.et_insured_phone, "13800000002");
        assertTrue(LiTest.toast(), LiTest.tap(a, R.id.tv_next) instanceof LongInsuranceBeneficiaryActivity);
    }

    @Test
    public void beneficiaryAddedOnTheEditScreenIsSavedAndTheHealthDisclosureOpens() throws Exception {
        String holder = LiTest.SELF.replace("kinship:5", "kinship:1");
        Activity list = LiTest.open(Router.build("/longinsurance/beneficiary").withParcelable("detail", LiTest.order(holder, LiTest.SPOUSE)));
        Activity edit = LiTest.tap(list, R.id.tv_add_bene);
        assertTrue(String.valueOf(edit), edit instanceof LongInsuranceBeneEditActivity);
        edit.findViewById(R.id.view_beneficiary_same_with_holder).performClick();
        LiTest.type(edit, R.id.view_beneficiary_ratio, "100");
        assertSame(LiTest.toast(), list, LiTest.tap(edit, R.id.tv_next));
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("张三 (配偶)"));
        assertTrue(LiTest.toast(), LiTest.tap(list, R.id.tv_next) instanceof LongInsuranceHealthInformActivity);
    }

    @Test
    public void healthAndFinancialDisclosuresAreSavedOnToTheBankAccount() throws Exception {
        Activity a = LiTest.open(Router.build("/longinsurance/inform/health").withParcelable("detail", LiTest.order(LiTest.SELF, LiTest.SELF)));
        LiTest.type(a, R.id.widget_height, "175");
        LiTest.type(a, R.id.widget_weight, "70");
        a.findViewById(R.id.widget_weight_change).performClick();
        LiTest.pick(0);
        LiTest.tap(a, R.id.tv_next);
        assertTrue(AppHost.texts(a).toString(), AppHost.texts(a).contains("告知确认"));
        Activity f = LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos));
        assertTrue(LiTest.toast(), f instanceof LongInsuranceFinancialActivity);
        LiTest.type(f, R.id.view_holder_fixed_income, "20");
        LiTest.type(f, R.id.view_holder_debt, "0");
        ((CheckBox) f.findViewById(R.id.cb_holder_income_source_1)).setChecked(true);
        ((CheckBox) f.findViewById(R.id.cb_insured_medical_insurance_2)).setChecked(true);
        LiTest.tap(f, R.id.tv_next);
        assertTrue(LiTest.toast() + AppHost.texts(f), AppHost.texts(f).contains("告知确认"));
        Activity bank = LiTest.tap(ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos));
        assertEquals(LiTest.toast(), "LongInsuranceBankAccountActivity", bank.getClass().getSimpleName());
        assertEquals(2, LongInsuranceRoutes.order(LiTest.orderNo(bank)).getAsJsonArray("financeRepresents").get(0).getAsJsonObject().get("cateId").getAsInt());
    }
}
