/*
 * Walks the needs questionnaire. The start screen saves the holder into an order's questionnaire
 * and opens page one, and page one branches on the answer about commercial insurance. The last
 * page submits and opens a result screen chosen by the stated needs. Each page is opened directly
 * at an index with a QuestionnaireDetailInfo built from JSON, so a test can start anywhere in the
 * flow.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.base.ui.Router;
import com.common.library.utils.GsonUtils;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.basic.LongInsuranceHolderInsuredBasicInfoActivity;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.questionnaire.question.LongInsuranceQuestionnaireCommonActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.result.LongInsuranceQuestionnaireResultActivity;
import com.evletix.life.tpbb.longinsurance.questionnaire.result.LongInsuranceQuestionnaireResultOKActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LongInsuranceRoutes;

/** The needs questionnaire: holder basics, the pages and their order, the results and the chosen product. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }

    /**
     * Holder fragment spliced into every detail; its name is what the start test looks for in the
     * saved order.
     */
    private static final String HOLDER = "holder:{realName:'张三',birthday:'1980-01-01',gender:1}";

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * Builds the detail JSON by concatenation: when orderNo is null the key is left out, and
     * questions must already be a JSON object literal.
     */
    private static QuestionnaireDetailInfo detail(String orderNo, String questions) {
        return GsonUtils.fromJson("{" + (orderNo == null ? "" : "orderNo:'" + orderNo + "',") + "productId:202," + HOLDER + ",questions:" + questions + "}", QuestionnaireDetailInfo.class);
    }

    private static Activity page(QuestionnaireDetailInfo d, int index) throws Exception {
        return open(Router.build("/longinsurance/questionnaire/common").withInt("index", index).withParcelable("detail_question", d));
    }

    @Test
    public void startSavesTheHolderAndOpensTheFirstPage() throws Exception {
        Activity a = open(Router.build("/longinsurance/questionnaire/start").withLong("id", 202).withParcelable("detail_question", detail(null, "{}")));
        Activity next = UiSteps.tap(a, R.id.tv_questionnaire_start, 1500);
        assertTrue(String.valueOf(next), next instanceof LongInsuranceQuestionnaireCommonActivity);
        assertTrue(shows(next, "您和您家人已经获得的保险保障有哪些？"));
        // Any stored order whose questionnaire holder bears the name in HOLDER passes, since the
        // test does not know which order the start screen created.
        assertTrue(LongInsuranceRoutes.orders().stream().filter(o -> o.has("questionnaire")
                && "张三".equals(o.getAsJsonObject("questionnaire").getAsJsonObject("holder").get("realName").getAsString())).count() > 0);
    }

    @Test
    public void commercialInsuranceLeadsToTheExtraPagesThenBackToPageTwo() throws Exception {
        Activity p1 = page(detail(null, "{purchasedCommercialInsurance:'B'}"), 1);
        Activity p12 = UiSteps.tap(p1, R.id.tv_next, 800);
        // Answer B leads to the extra page 1.2 of 4 instead of page 2.
        assertTrue(UiSteps.text(p12, R.id.tv_number), UiSteps.text(p12, R.id.tv_number).startsWith("1.2/4"));
        Activity p2 = page(detail(null, "{purchasedNone:true}"), 1);
        // With no insurance bought, next skips the extra pages and lands on page 2 of 4.
        assertTrue(UiSteps.text(UiSteps.tap(p2, R.id.tv_next, 800), R.id.tv_number).startsWith("2/4"));
    }

    @Test
    public void lastPageSubmitsAndTheChosenProductOpensTheIdentityStep() throws Exception {
        JsonObject o = LongInsuranceRoutes.newOrder(202);
        o.add("questionnaire", new JsonObject());
        // The order is created first so that the submit has an order number; a one-off payment
        // plus a required item must produce the OK result.
        Activity p4 = page(detail(o.get("orderNo").getAsString(), "{payOnce:true,payOnceAmount:1000000,"
                + "requiredInsurances:[{item:'D',amount:5000000,coverYear:20,coverYearType:2}]}"), 4);
        Activity result = UiSteps.tap(p4, R.id.tv_next, 1500);
        assertTrue(String.valueOf(result), result instanceof LongInsuranceQuestionnaireResultOKActivity);
        assertTrue(shows(result, "金福年金保险"));
        Activity basic = UiSteps.tap(result, R.id.tv_insurance_immediately, 2000);
        assertTrue(String.valueOf(basic), AppHost.top() instanceof LongInsuranceHolderInsuredBasicInfoActivity);
        // The order was created for product 202; choosing the offered product must store 201 on
        // it.
        assertEquals(201, o.get("product").getAsLong());
    }

    @Test
    public void noNeedsGiveThePlainResult() throws Exception {
        JsonObject o = LongInsuranceRoutes.newOrder(202);
        o.add("questionnaire", new JsonObject());
        // Without requiredInsurances the submit must open the plain result screen rather than the
        // OK one.
        Activity p4 = page(detail(o.get("orderNo").getAsString(), "{payOnce:true,payOnceAmount:1000000}"), 4);
        assertTrue(UiSteps.tap(p4, R.id.tv_next, 1500) instanceof LongInsuranceQuestionnaireResultActivity);
    }
}
