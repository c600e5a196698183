/*
 * Stand-in for the app's back end, buying part: premiums, the insured form's SMS, order preview, token and apply,
 * the user's orders, and pay (union pay by bank card, WeChat pay). Orders are kept in memory, seeded
 * from seed/app-orders.json. Plain rules: premium = reference price x (1 + age / 50), x0.6 with social
 * security (products 1, 11), x0.9 for women (product 3); an insured over 60 is refused (30001).
 * Union pay: a card not yet verified with its bank phone answers 10019; a verified card's payment is
 * pending (2), and a WeChat prepay is not paid either, unless a test sets StandInServer.paymentsPaid:
 * then the card pays at once and a pending payment or a WeChat prepay counts as paid when queried.
 * Only created or failed orders can be paid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class ProductRoutes {

    static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();
    private static final Set<String> TOKENS = new HashSet<>();
    private static final Set<String> VERIFIED_CARDS = new HashSet<>();
    private static final Map<String, String> PAY_SEQUENCES = new LinkedHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(20250000);

    private ProductRoutes() {
    }

    static void register(StandInServer s) {
        for (JsonElement e : StandInServer.seed("app-orders.json").getAsJsonArray()) {
            ORDERS.put(e.getAsJsonObject().get("orderNo").getAsString(), e.getAsJsonObject());
        }
        s.on("tpbb/product/premium", r -> premium(r.intParam("id", 0), r.param("birthday", ""),
                r.intParam("socialSecurity", -1), r.intParam("gender", -1)));
        s.on("tpbb/msg/sms", r -> AccountRoutes.sendCode(r, r.param("phoneNo")));
        s.on("tpbb/msg/sms-verify", r -> {
            AccountRoutes.checkCode(r);
            return null;
        });
        s.on("tpbb/order/preview", r -> {
            JsonObject p = AppRoutes.product(r.intParam("productId", 0));
            if (age(r.param("insuredBirth", "")) > 60) throw new StandInServer.Fail(30001, "被保人年龄不符合投保要求");
            JsonObject check = new JsonObject();
            LocalDate start = LocalDate.now().plusDays(1);
            check.add("coverYear", p.get("coverYear"));
            check.add("coverYearType", p.get("coverYearType"));
            check.addProperty("validStart", start.toString());
            check.addProperty("validEnd", coverEnd(p, start).toString());
            check.addProperty("beneficiaries", "法定");
            check.add("productName", p.get("name"));
            return check;
        });
        s.on("tpbb/order/latest-apply-info", r -> {
            JsonObject latest = null;
            for (JsonObject o : orders(AppRoutes.requireUser(r))) latest = o.getAsJsonObject("holder");
            return latest;
        });
        s.on("tpbb/token/new", r -> {
            AppRoutes.requireUser(r);
            String token = UUID.randomUUID().toString();
            synchronized (TOKENS) {
                TOKENS.add(token);
            }
            return token;
        });
        s.on("tpbb/order/apply", ProductRoutes::apply);
        s.on("tpbb/order/my-orders", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : orders(AppRoutes.requireUser(r))) list.add(listItem(o));
            return AppRoutes.page(list, r.intParam("pageNum", 1), r.intParam("pageSize", 20));
        });
        s.on("tpbb/order/data", r -> detail(order(r, r.param("orderNo"))));

        s.on("tpbb/pay/unionpay/action", ProductRoutes::unionPay);
        s.on("tpbb/pay/unionpay/query", r -> status(order(r, r.param("orderNo"))));
        s.on("tpbb/pay/send-verify-code", r -> {
            order(r, r.param("orderNo"));
            AccountRoutes.sendCode(r, r.param("phone"));
            String sequenceNo = "S" + SEQ.incrementAndGet();
            synchronized (PAY_SEQUENCES) {
                PAY_SEQUENCES.put(sequenceNo, r.param("bankAccount", ""));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("sequenceNo", sequenceNo);
            return answer;
        });
        s.on("tpbb/pay/wechatpay/prepay", r -> {
            JsonObject o = order(r, r.param("orderNo"));
            o.addProperty("prepayId", "wx" + SEQ.incrementAndGet());
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", "wx0000000000000000");
            pay.addProperty("mchId", "1000000001");
            pay.add("prepayId", o.get("prepayId"));
            pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("packages", "Sign=WXPay");
            // In this stub paySign is only the hex form of the prepay id's Java hash code, unlike
            // WeChat Pay, where the sign is computed over the payment parameters with the
            // merchant's key.
            pay.addProperty("paySign", Integer.toHexString(o.get("prepayId").getAsString().hashCode()));
            return pay;
        });
        s.on("tpbb/pay/wechatpay/query", r -> {
            JsonObject o = order(r, r.param("orderNo"));
            if (o.has("prepayId") && unpaid(o) && StandInServer.paymentsPaid) paid(o, "微信支付");
            return status(o);
        });
    }

    public static long premium(long productId, String birthday, int socialSecurity, int gender) {
        JsonObject p = AppRoutes.product(productId);
        double premium = p.get("referencePrice").getAsLong() * (1 + Math.max(0, age(birthday)) / 50.0);
        if ((productId == 1 || productId == 11) && socialSecurity == 1) premium *= 0.6;
        if (productId == 3 && gender == 0) premium *= 0.9;
        return Math.round(premium);
    }

    /** The last covered day for the product's term: coverYear years (CoverYearType 2) or days (5). */
    private static LocalDate coverEnd(JsonObject p, LocalDate start) {
        int n = p.get("coverYear").getAsInt();
        return p.get("coverYearType").getAsInt() == 5 ? start.plusDays(n - 1) : start.plusYears(n).minusDays(1);
    }

    static int age(String birthday) {
        return birthday == null || birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }

    private static Object apply(StandInServer.Request r) {
        JsonObject u = AppRoutes.requireUser(r);
        synchronized (TOKENS) {
            if (!TOKENS.remove(r.param("token", ""))) throw new StandInServer.Fail(30002, "请勿重复提交");
        }
        long productId = Long.parseLong(r.param("productId", "0"));
        JsonObject p = AppRoutes.product(productId);
        if (age(r.param("insuredBirth")) > 60) throw new StandInServer.Fail(30001, "被保人年龄不符合投保要求");
        JsonObject o = new JsonObject();
        long seq = SEQ.incrementAndGet();
        o.addProperty("owner", AppRoutes.member(u).get("id").getAsLong());
        o.addProperty("orderNo", "T" + seq);
        o.addProperty("applyCode", "A" + seq);
        o.addProperty("policyCode", "");
        o.addProperty("productId", productId);
        o.addProperty("status", 0);
        o.addProperty("fee", premium(productId, r.param("insuredBirth"), r.intParam("insuredSociSecurity", -1), r.intParam("insuredGender", -1)));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        o.addProperty("createTime", now);
        o.addProperty("applyTime", now);
        o.addProperty("payTime", "");
        o.addProperty("payType", "");
        o.add("holder", person(r, "holder"));
        o.add("insured", "5".equals(r.param("insuredRelation")) ? null : person(r, "insured"));
        o.addProperty("kinship", r.intParam("insuredRelation", 5));
        o.addProperty("socialSecurity", r.intParam("insuredSociSecurity", -1));
        synchronized (ORDERS) {
            ORDERS.put(o.get("orderNo").getAsString(), o);
        }
        JsonObject answer = new JsonObject();
        answer.add("applyCode", o.get("applyCode"));
        answer.add("orderNo", o.get("orderNo"));
        answer.add("productName", p.get("name"));
        return answer;
    }

    private static JsonObject person(StandInServer.Request r, String who) {
        JsonObject p = new JsonObject();
        p.addProperty("realName", r.param(who + "RealName", ""));
        p.addProperty("certiType", r.intParam(who + "CertiType", 1));
        p.addProperty("certiNo", r.param(who + "CertiNo", ""));
        p.addProperty("birthday", r.param(who + "Birth", ""));
        p.addProperty("gender", r.intParam(who + "Gender", -1));
        for (String f : new String[]{"Phone", "Email", "PostCode", "AddrArea", "AddrDetail", "AddrCode"}) {
            if (r.param(who + f) != null) p.addProperty(Character.toLowerCase(f.charAt(0)) + f.substring(1), r.param(who + f));
        }
        return p;
    }

    private static Object unionPay(StandInServer.Request r) {
        JsonObject o = order(r, r.param("orderNo"));
        if (!unpaid(o)) throw new StandInServer.Fail(30004, "订单状态不可支付");
        String card = r.param("bankAccount", "");
        String sequenceNo = r.param("sequenceNo");
        synchronized (VERIFIED_CARDS) {
            if (sequenceNo != null && card.equals(PAY_SEQUENCES.get(sequenceNo))) {
                AccountRoutes.checkCode(r);
                VERIFIED_CARDS.add(card);
            }
            if (!VERIFIED_CARDS.contains(card)) throw new StandInServer.Fail(10019, "请验证银行预留手机号");
        }
        if (StandInServer.paymentsPaid) {
            paid(o, "银行卡支付");
        } else {
            o.addProperty("status", 2);
        }
        return status(o);
    }

    /** Created (0) or a failed payment (4): the order can still be paid. */
    private static boolean unpaid(JsonObject o) {
        int status = o.get("status").getAsInt();
        return status == 0 || status == 4;
    }

    private static void paid(JsonObject o, String payType) {
        o.addProperty("status", 3);
        o.addProperty("payType", payType);
        o.addProperty("payTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
    }

    /** PayStatusInfo: 1 paid, 2 failed, 3 pending; a pending card payment completes only when paymentsPaid is set. */
    private static JsonObject status(JsonObject o) {
        if (o.get("status").getAsInt() == 2 && StandInServer.paymentsPaid) paid(o, "银行卡支付");
        int status = o.get("status").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", status == 3 ? 1 : status == 4 ? 2 : 3);
        answer.addProperty("message", status == 3 ? "支付成功" : status == 4 ? "银行卡扣款失败" : "支付处理中");
        return answer;
    }

    static Iterable<JsonObject> orders(JsonObject user) {
        long id = AppRoutes.member(user).get("id").getAsLong();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        synchronized (ORDERS) {
            for (JsonObject o : ORDERS.values()) if (o.get("owner").getAsLong() == id) list.add(o);
        }
        java.util.Collections.reverse(list);
        return list;
    }

    /** The order, for its owner or the owner's referrer (the agent who shared it). */
    static JsonObject order(StandInServer.Request r, String orderNo) {
        long me = AppRoutes.member(AppRoutes.requireUser(r)).get("id").getAsLong();
        JsonObject o = orderNo == null ? null : ORDERS.get(orderNo);
        JsonObject owner = o == null ? null : AppRoutes.USERS.get(o.get("owner").getAsLong());
        if (owner == null || (o.get("owner").getAsLong() != me && owner.get("referrerId").getAsLong() != me)) {
            throw new StandInServer.Fail(30003, "订单不存在");
        }
        return o;
    }

    private static JsonObject listItem(JsonObject o) {
        JsonObject p = AppRoutes.product(o.get("productId").getAsLong());
        JsonObject item = new JsonObject();
        for (String f : new String[]{"orderNo", "status", "fee", "applyCode", "policyCode", "createTime", "productId"}) item.add(f, o.get(f));
        item.add("productName", p.get("name"));
        item.add("logo", p.get("thumbnail"));
        item.add("realName", o.getAsJsonObject("holder").get("realName"));
        item.add("phone", o.getAsJsonObject("holder").get("phone"));
        return item;
    }

    private static JsonObject detail(JsonObject o) {
        JsonObject d = listItem(o), p = AppRoutes.product(o.get("productId").getAsLong());
        for (String f : new String[]{"applyTime", "payTime", "payType", "sharerName", "sharerContactNo"}) d.add(f, o.get(f));
        d.add("coverYear", p.get("coverYear"));
        d.add("coverYearType", p.get("coverYearType"));
        LocalDate start = LocalDate.parse(o.get("createTime").getAsString().substring(0, 10)).plusDays(1);
        d.addProperty("contractStartTime", start.toString());
        d.addProperty("contractEndTime", coverEnd(p, start).toString());
        d.addProperty("beneficiaries", "法定");
        d.addProperty("copies", 1);
        JsonArray customers = new JsonArray();
        JsonObject holder = o.getAsJsonObject("holder").deepCopy();
        holder.addProperty("type", 0);
        customers.add(holder);
        JsonObject insured = (o.get("insured") == null || o.get("insured").isJsonNull() ? o.getAsJsonObject("holder") : o.getAsJsonObject("insured")).deepCopy();
        insured.addProperty("type", 1);
        insured.add("kinship", o.get("kinship"));
        insured.add("socialSecurity", o.get("socialSecurity"));
        customers.add(insured);
        d.add("orderCustomers", customers);
        return d;
    }
}
