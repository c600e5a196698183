/*
 * Calls the StandInServer's auspicious-start endpoints directly over HttpURLConnection and pumps
 * the main looper while waiting. call posts JSON when a body is given, otherwise it sends a plain
 * GET, and it unwraps a top-level data field. newOrder and submittedOrder chain such calls to
 * build an order at a chosen stage, and waitForSaved polls order-detail until a part appears.
 * detail and latestToast tie this data to screens.
 */
package com.evletix.life.tpbb.goodstart;

import android.os.Looper;

import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls the stand-in good-start back end the way the app does, and waits for the screens. */
public final class GsTestSupport {
    /**
     * Written as single-quoted JSON with bare keys, and used for both holder and insured.
     * certiValidTo is ten years after the day the test runs, so it is always in the future.
     */
    public static final String HOLDER = "{kinship:5,realName:'张三',certiType:1,certiNo:'110101199003074514',birthday:'1990-03-07',gender:1,"
            + "certiValidTo:'" + java.time.LocalDate.now().plusYears(10) + "',smoking:0,marriage:1,occupation:'内勤人员',occupationCode:'0001001',addrArea:'北京市北京市东城区',"
            + "addrCode:'110101',addrDetail:'东华门街道100号',postCode:'100010',phone:'13800138000',email:'',"
            + "notifyInfo:{renewalTransferNotifyMethod:3,annalReportAndInvalidationNotifyMethod:3}}";

    public static JsonElement call(String path, String json) throws Exception {
        // Each call opens a new connection to the server's base URL plus auspicious-start/ and the
        // path.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.start().baseUrl() + "auspicious-start/" + path).openConnection();
        // With a body, setDoOutput makes the connection send a POST; with null it stays a GET,
        // which is what waitForSaved uses.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter makes Scanner.next return the whole body as one token. A status of 400
        // or above makes getInputStream throw instead.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonElement answer = JsonParser.parseString(s.next());
            // For answers shaped like {..., data: ...} only data is returned, so callers read
            // orderNo and order fields directly.
            return answer.getAsJsonObject().has("data") ? answer.getAsJsonObject().get("data") : answer;
        }
    }

    /** A new order with the insured (the holder himself, born 1990-03-07, male) and a trialled scheme. */
    public static GoodStartOrderDetailInfo newOrder() throws Exception {
        return newOrder(500000);
    }

    public static GoodStartOrderDetailInfo newOrder(long premium) throws Exception {
        // The first product's premium is the argument, for example 500000 from newOrder(); the
        // second product's premium is fixed at 50000.
        JsonElement scheme = call("scheme", "{insuredBirthday:'1990-03-07',insuredGender:1,products:[{productId:9101,coverage:10000000,"
                + "chargeYearType:1,chargeYear:0,premium:" + premium + "},{productId:9102,premium:50000}]}");
        GoodStartOrderDetailInfo order = new GoodStartOrderDetailInfo();
        // The order keeps only the server's orderNo and the scheme parsed into
        // InsuranceSchemeInfo.
        order.setOrderNo(scheme.getAsJsonObject().get("orderNo").getAsString());
        order.setScheme(new Gson().fromJson(scheme, com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo.class));
        return order;
    }

    /** An order taken through every step up to submitted (waiting for payment) with the given bank. */
    public static String submittedOrder(long premium, String bankCode) throws Exception {
        // o opens every later body as {orderNo:'N', and each body drops its own leading brace; for
        // example o + "verifyCode:'123456'}" gives {orderNo:'N',verifyCode:'123456'}.
        // HOLDER.substring(1) removes HOLDER's '{' for the same reason.
        String no = newOrder(premium).getOrderNo(), o = "{orderNo:'" + no + "',";
        // The steps are sent in this fixed order, ending with save-order and submit-order; a step
        // the server rejects throws and stops the helper.
        call("holder", o + HOLDER.substring(1));
        call("insured", o + HOLDER.substring(1));
        // Beneficiaries and represents are sent as strings holding empty JSON arrays, not as
        // arrays.
        call("beneficiaries", o + "beneficiaries:'[]'}");
        call("health", o + "represents:'[]'}");
        call("financial", o + "represents:'[]'}");
        call("bank-account", o + "realName:'张三',bankName:'银行',bankCode:'" + bankCode + "',bankAccount:'6222020000000000001'}");
        call("save-order", o + "verifyCode:'123456'}");
        call("submit-order", "{orderNo:'" + no + "'}");
        return no;
    }

    /** The text of the latest toast (the app's toast shows it in its own view). */
    public static String latestToast() {
        // Needs a shown toast whose view holds tv_toast_text from the goodstart module's
        // resources.
        android.view.View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        return String.valueOf(((android.widget.TextView) view.findViewById(com.evletix.life.tpbb.goodstart.R.id.tv_toast_text)).getText());
    }

    public static android.content.Intent detail(Class<?> screen, GoodStartOrderDetailInfo order) {
        // The order goes under the detail extra of an explicit intent for the given screen class.
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("detail", order);
    }

    /** Waits until the server's copy of the order has the given part saved, and returns that copy. */
    public static JsonObject waitForSaved(GoodStartOrderDetailInfo order, String part) throws Exception {
        String path = "order-detail?orderNo=" + order.getOrderNo();
        // Checked exceptions from call are wrapped because BooleanSupplier cannot throw them.
        waitFor(() -> {
            try {
                return call(path, null).getAsJsonObject().has(part);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Fetches the order once more after the wait and returns that copy.
        return call(path, null).getAsJsonObject();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of a main-looper idle and a 20 ms sleep, about 5 s plus idle time. The
        // condition is checked once more, so a timeout fails with "timed out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
