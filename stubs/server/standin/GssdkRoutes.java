/*
 * Stand-in for the good-start ("auspicious-start/...") order back end. Orders live in memory and move
 * through their states as the app drives them: editing (-3) -> saved with the SMS code (-2) ->
 * submitted (0, to pay) -> paid (3). Plain rules: every SMS code is 123456; the insured is 28 days
 * to 60 years old at the effective date (the first day of next month); the basic coverage is at least
 * 10,000 yuan in steps of 1,000 yuan; the yearly premium is coverage x (age + 20) / 1000, 10% less
 * for women, spread over the paying years (single pay = 1); a payment above the bank's single limit
 * fails, any other is in process (2) unless a test sets StandInServer.paymentsPaid; a person whose
 * name was saved before with another certificate number is "similar" (3). The tips say "OK" (buying
 * open) to a logged-in user bound to a referrer or invitation code, else why not; the buy check
 * passes a user of 18 or more by the certificate number; orders can be submitted from submitOpenTime.
 * Products, banks, messages and submitOpenTime come from seed/gssdk-goodstart.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import static standin.LongInsuranceRoutes.num;
import static standin.LongInsuranceRoutes.str;

public final class GssdkRoutes {
    private static final String P = "auspicious-start/", CODE = "123456";
    private static final Map<String, JsonObject> ORDERS = new HashMap<>();
    private static final Map<String, String> PEOPLE = new HashMap<>();
    private static int next = 1;

    private GssdkRoutes() {
    }

    static void register(StandInServer s) {
        JsonObject seed = StandInServer.seed("gssdk-goodstart.json").getAsJsonObject();
        s.on(P + "tips", r -> {
            JsonObject u = AppRoutes.user(r);
            if (u == null) return "请先登录";
            boolean bound = u.get("referrerId").getAsLong() != 0 || !str(AppRoutes.member(u), "invitationCode").isEmpty();
            return bound ? "OK" : "您还没有绑定邀请码，绑定后才能享受完整服务";
        });
        s.on(P + "check-buy", r -> {
            String certiNo = str(AppRoutes.member(AppRoutes.requireUser(r)), "certiNo");
            return certiNo.length() == 18
                    && Period.between(LocalDate.parse(certiNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears() >= 18;
        });
        s.on(P + "scheme-config", r -> {
            JsonObject scheme = new JsonObject();
            scheme.addProperty("effectiveDate", effectiveDate().atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            scheme.add("products", seed.get("products").deepCopy());
            return scheme;
        });
        s.on(P + "calculate-premium", r -> {
            JsonObject b = r.json().getAsJsonObject();
            long coverage = num(b, "coverage");
            if (coverage < 1000000 || coverage % 100000 != 0) throw new StandInServer.Fail(81001, "基本保额不低于1万元，且为1000元的整数倍");
            int age = age(str(b, "birthday"));
            long premium = coverage * (age + 20) / 1000 * (num(b, "gender") == 0 ? 9 : 10) / 10 / Math.max(1, num(b, "chargeYear"));
            JsonObject result = new JsonObject();
            result.addProperty("premium", premium);
            return result;
        });
        s.on(P + "scheme", r -> {
            JsonObject scheme = r.json().getAsJsonObject();
            age(str(scheme, "insuredBirthday"));
            String orderNo = str(scheme, "orderNo");
            JsonObject order = orderNo.isEmpty() ? null : ORDERS.get(orderNo);
            if (order == null) {
                order = new JsonObject();
                orderNo = String.format("GS%08d", next++);
                order.addProperty("orderNo", orderNo);
                ORDERS.put(orderNo, order);
            }
            editable(order);
            scheme.addProperty("orderNo", orderNo);
            scheme.addProperty("effectiveDate", effectiveDate().atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            order.addProperty("status", -3);
            order.add("scheme", scheme);
            return scheme;
        });
        s.on(P + "holder", r -> person(r, "holder"));
        s.on(P + "insured", r -> person(r, "insured"));
        s.on(P + "beneficiaries", r -> part(r, "beneficiaries"));
        s.on(P + "health", r -> part(r, "healthRepresents"));
        s.on(P + "financial", r -> part(r, "financeRepresents"));
        s.on(P + "bank-list", r -> seed.get("banks"));
        s.on(P + "bank-account", r -> {
            JsonObject b = r.json().getAsJsonObject(), order = editable(order(str(b, "orderNo")));
            b.addProperty("bankLimit", bankLimit(seed, str(b, "bankCode")));
            order.add("bankAccount", b);
            order.addProperty("applyCode", "T" + str(order, "orderNo").substring(2));
            JsonObject answer = new JsonObject();
            answer.addProperty("errCode", 0);
            answer.addProperty("errMsg", "");
            answer.addProperty("applyCode", str(order, "applyCode"));
            return new StandInServer.Raw("application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.on(P + "modify-bank-account", r -> {
            JsonObject b = r.json().getAsJsonObject(), order = order(str(b, "orderNo"));
            code(b);
            b.addProperty("bankLimit", bankLimit(seed, str(b, "bankCode")));
            order.add("bankAccount", b);
            return null;
        });
        s.on(P + "sms", r -> null);
        s.on(P + "modify-bank-account-sms", r -> null);
        s.on(P + "order-detail", r -> order(r.param("orderNo")));
        s.on(P + "submit-time", r -> {
            order(r.param("orderNo"));
            String open = str(seed, "submitOpenTime");
            LocalDateTime opens = LocalDateTime.parse(open, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            JsonObject time = new JsonObject();
            time.addProperty("leftTime", Math.max(0, Duration.between(LocalDateTime.now(), opens).getSeconds()));
            time.addProperty("submitTime", open);
            return time;
        });
        s.on(P + "save-order", r -> {
            JsonObject b = r.json().getAsJsonObject(), order = editable(order(str(b, "orderNo")));
            code(b);
            for (String part : new String[]{"scheme", "holder", "insured", "beneficiaries", "healthRepresents", "financeRepresents", "bankAccount"}) {
                if (!order.has(part)) throw new StandInServer.Fail(81002, "订单信息不完整，请补充后保存");
            }
            order.addProperty("status", -2);
            return order;
        });
        s.on(P + "submit-order", r -> {
            JsonObject order = order(str(r.json().getAsJsonObject(), "orderNo"));
            if (num(order, "status") != -2) throw new StandInServer.Fail(81003, "订单状态异常");
            order.addProperty("status", 0);
            return order;
        });
        s.on(P + "modify-order", r -> {
            JsonObject order = order(str(r.json().getAsJsonObject(), "orderNo"));
            if (num(order, "status") != -2 && num(order, "status") != -3) throw new StandInServer.Fail(81003, "订单已提交，不能修改");
            order.addProperty("status", -3);
            return order;
        });
        s.on(P + "pay-preview", r -> {
            JsonObject order = order(r.param("orderNo")), bank = order.getAsJsonObject("bankAccount"), preview = new JsonObject();
            preview.addProperty("orderNo", str(order, "orderNo"));
            preview.addProperty("applyCode", str(order, "applyCode"));
            preview.addProperty("fee", fee(order));
            preview.addProperty("payRealName", str(bank, "realName"));
            preview.addProperty("payBankName", str(bank, "bankName"));
            preview.addProperty("payBankCode", str(bank, "bankCode"));
            preview.addProperty("payBankAccount", str(bank, "bankAccount"));
            preview.addProperty("payBankLimit", bank == null ? 0 : num(bank, "bankLimit"));
            preview.addProperty("holderPhone", order.has("holder") ? str(order.getAsJsonObject("holder"), "phone") : "");
            return preview;
        });
        s.on(P + "pay", r -> {
            JsonObject b = r.json().getAsJsonObject(), order = order(str(b, "orderNo"));
            long status = num(order, "status");
            if (status == 3) throw new StandInServer.Fail(81004, "订单已支付");
            if (status != 0 && status != 4) throw new StandInServer.Fail(81003, "订单状态异常");
            if (fee(order) > bankLimit(seed, str(b, "bankCode"))) {
                order.addProperty("status", 4);
                throw new StandInServer.Fail(81005, "支付金额超过银行单笔限额");
            }
            order.addProperty("status", StandInServer.paymentsPaid ? 3 : 2);
            return StandInServer.paymentsPaid ? 1 : 3;
        });
        s.on(P + "msg-list", r -> {
            JsonArray all = seed.getAsJsonArray("messages"), page = new JsonArray();
            int size = r.intParam("pageSize", 20), from = (r.intParam("pageNum", 1) - 1) * size;
            for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
            return page;
        });
    }

    private static LocalDate effectiveDate() {
        return LocalDate.now().withDayOfMonth(1).plusMonths(1);
    }

    private static int age(String birthday) {
        LocalDate birth;
        try {
            birth = LocalDate.parse(birthday);
        } catch (Exception e) {
            throw new StandInServer.Fail(81006, "请选择被保人出生日期");
        }
        if (birth.plusDays(28).isAfter(effectiveDate()) || !birth.plusYears(61).isAfter(effectiveDate())) {
            throw new StandInServer.Fail(81007, "被保人投保年龄须为出生满28天至60周岁");
        }
        return Period.between(birth, effectiveDate()).getYears();
    }

    private static JsonObject order(String orderNo) {
        JsonObject order = ORDERS.get(orderNo);
        if (order == null) throw new StandInServer.Fail(81008, "订单不存在");
        return order;
    }

    private static JsonObject editable(JsonObject order) {
        if (order.has("status") && num(order, "status") > -2) throw new StandInServer.Fail(81003, "订单已提交，不能修改");
        return order;
    }

    private static void code(JsonObject body) {
        if (!CODE.equals(str(body, "verifyCode"))) throw new StandInServer.Fail(81009, "验证码错误");
    }

    /** Saves the holder or insured; a name seen before with another certificate is "similar". */
    private static Object person(StandInServer.Request r, String part) {
        JsonObject b = r.json().getAsJsonObject(), order = editable(order(str(b, "orderNo")));
        String name = str(b, "realName"), certiNo = str(b, "certiNo"), known = PEOPLE.get(name);
        JsonObject check = new JsonObject();
        check.addProperty("customerId", certiNo);
        boolean similar = known != null && !known.equals(certiNo) && !(b.has("ignoreSimilarity") && b.get("ignoreSimilarity").getAsBoolean());
        check.addProperty("customerType", similar ? 3 : known == null ? 2 : 1);
        if (!similar) {
            PEOPLE.put(name, certiNo);
            order.add(part, b);
        }
        return check;
    }

    /** Saves a part sent as a JSON text under its key (beneficiaries or represents). */
    private static Object part(StandInServer.Request r, String part) {
        JsonObject b = r.json().getAsJsonObject(), order = editable(order(str(b, "orderNo")));
        JsonElement value = b.has("beneficiaries") ? b.get("beneficiaries") : b.get("represents");
        order.add(part, value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value);
        return null;
    }

    private static long fee(JsonObject order) {
        long fee = 0;
        for (JsonElement p : order.getAsJsonObject("scheme").getAsJsonArray("products")) fee += num(p.getAsJsonObject(), "premium");
        return fee;
    }

    private static long bankLimit(JsonObject seed, String bankCode) {
        for (JsonElement bank : seed.getAsJsonArray("banks")) {
            if (bankCode.equals(str(bank.getAsJsonObject(), "bankCode"))) return num(bank.getAsJsonObject(), "bankLimit");
        }
        throw new StandInServer.Fail(81010, "不支持的银行");
    }
}
