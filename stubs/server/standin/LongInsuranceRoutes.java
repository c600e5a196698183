/*
 * Stand-in for the long-insurance application back end (LongInsuranceApi, LongInsuranceConstants.ApiPath):
 * propaganda, share resource, identity, scheme and premium trial, option lists, holder, insured,
 * beneficiaries and represents. It keeps each order (the LongInsuranceOrderDetailInfo shape) in memory;
 * products come from seed/li-a-products.json. Plain rules: premium = coverage x (rate + insured age) / 10000
 * a year (x1.1 for men; single pay x10, N-year pay x20/N); riders and plans have fixed prices; coverage
 * under 100,000 yuan answers 10022, a total over 20,000 yuan a year saves with warning 10023;
 * a person whose certificate number is already on another order (at the holder and insured steps: with
 * another phone) is "similar" until ignoreSimilarity; a holder of 60 or more needs a recording.
 * The order store's static methods are shared with LongInsuranceOrderRoutes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class LongInsuranceRoutes {
    private static final String A = "longinsurance/long-insurance-accept/";
    private static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private static JsonArray products;

    private LongInsuranceRoutes() {
    }

    // ---- order store (shared with LongInsuranceOrderRoutes) ----

    public static synchronized JsonObject newOrder(long productId) {
        JsonObject order = new JsonObject();
        String orderNo = "LI" + SEQ.incrementAndGet();
        order.addProperty("orderNo", orderNo);
        order.addProperty("product", productId);
        order.addProperty("status", 0);
        order.addProperty("mode", "N");
        order.addProperty("signType", 2);
        JsonObject scheme = mainScheme(product(productId));
        scheme.addProperty("orderNo", orderNo);
        order.add("scheme", scheme);
        ORDERS.put(orderNo, order);
        return order;
    }

    public static synchronized JsonObject order(String orderNo) {
        JsonObject order = orderNo == null ? null : ORDERS.get(orderNo);
        if (order == null) {
            throw new StandInServer.Fail(80001, "订单不存在");
        }
        return order;
    }

    public static synchronized Collection<JsonObject> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    public static JsonObject product(long productId) {
        for (JsonElement e : products()) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(10001, "产品不存在");
    }

    private static synchronized JsonArray products() {
        if (products == null) {
            products = StandInServer.seed("li-a-products.json").getAsJsonArray();
        }
        return products;
    }

    /** A scheme (InsuranceSchemeInfo) holding just the main product with its default choices. */
    private static JsonObject mainScheme(JsonObject p) {
        JsonObject scheme = new JsonObject();
        scheme.addProperty("mode", "N");
        JsonArray list = new JsonArray();
        list.add(item(p, p, true));
        scheme.add("products", list);
        return scheme;
    }

    // ---- routes ----

    static void register(StandInServer s) {
        s.on(A + "propaganda/*", r -> product(Long.parseLong(r.pathTail(0))).get("pictures"));
        s.on("longinsurance/long-insurance-common/share-resource", r -> {
            JsonObject p = product(Long.parseLong(r.param("productId", "0")));
            JsonObject share = new JsonObject();
            share.addProperty("shareTitle", p.get("name").getAsString());
            share.addProperty("shareInfo", "了解" + p.get("shortName").getAsString());
            share.addProperty("shareUrl", AppRoutes.absolute("product/" + p.get("productId").getAsLong()));
            share.addProperty("iconUrl", p.get("pictures").getAsJsonArray().get(0).getAsString());
            return share;
        });
        s.on(A + "identity/submit", LongInsuranceRoutes::identity);
        s.on(A + "query-scheme/*", r -> scheme(order(r.pathTail(0))));
        s.on(A + "premium", r -> premium(r, false));
        s.on(A + "scheme", r -> premium(r, true));
        s.on(A + "product-config/year-premium", r -> years(r, "chargeYears"));
        s.on(A + "product-config/year-coverage", r -> years(r, "coverYears"));
        s.on(A + "product-config/available-copies", r -> new String[]{"1", "2", "3", "4", "5"});
        s.on(A + "product-config/cover-year-charge", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : configProduct(r).getAsJsonArray("coverYears")) {
                JsonObject o = new JsonObject();
                o.addProperty("coverYearType", c.getAsJsonArray().get(0).getAsInt());
                o.addProperty("coverYear", c.getAsJsonArray().get(1).getAsInt());
                o.add("availableChargeYearAndCoverage", years(r, "chargeYears"));
                out.add(o);
            }
            return out;
        });
        s.on(A + "product-config/plan", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject p = product(order(str(body, "orderNo")).get("product").getAsLong());
            JsonArray out = new JsonArray();
            for (JsonElement plan : p.has("plans") ? p.getAsJsonArray("plans") : new JsonArray()) {
                JsonObject o = new JsonObject();
                o.addProperty("planCode", plan.getAsString());
                o.addProperty("available", true);
                out.add(o);
            }
            return out;
        });
        s.on(A + "add-attach-product", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject p = product(order(str(body, "orderNo")).get("product").getAsLong());
            JsonArray chosen = body.getAsJsonObject("schemeDto").getAsJsonArray("products");
            JsonArray out = new JsonArray();
            for (JsonElement rider : p.getAsJsonArray("riders")) {
                boolean taken = false;
                for (JsonElement c : chosen) {
                    taken |= str(c.getAsJsonObject(), "code").equals(str(rider.getAsJsonObject(), "code"));
                }
                if (!taken) {
                    out.add(item(p, rider.getAsJsonObject(), false));
                }
            }
            return out;
        });
        // the schemes of the main product in the path, or of every main product for -1
        s.on(A + "add-main-product/*", r -> {
            long id = Long.parseLong(r.pathTail(0));
            JsonArray out = new JsonArray();
            for (JsonElement e : products()) {
                if (id == -1 || e.getAsJsonObject().get("productId").getAsLong() == id) out.add(mainScheme(e.getAsJsonObject()));
            }
            if (out.size() == 0) throw new StandInServer.Fail(10001, "产品不存在");
            return out;
        });
        s.on(A + "holder", r -> person(r, "holder", "holderInfo"));
        s.on(A + "insured", r -> person(r, "insured", "insuredInfo"));
        s.on(A + "beneficiaries", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonArray groups = body.getAsJsonArray("beneficiariesInfo");
            for (JsonElement g : groups) {
                int sum = 0;
                for (JsonElement b : g.getAsJsonArray()) {
                    sum += b.getAsJsonObject().get("beneProportion").getAsInt();
                }
                if (sum != 100) {
                    throw new StandInServer.Fail(10031, "同一受益顺序的受益比例之和须为100%");
                }
            }
            JsonObject order = order(str(body, "orderNo"));
            order.add("beneficiaries", groups);
            order.addProperty("lastSavedEditStep", 5);
            return null;
        });
        s.on(A + "represents", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject order = order(str(body, "orderNo"));
            JsonArray list = body.getAsJsonArray("representList");
            boolean finance = list.size() > 0 && list.get(0).getAsJsonObject().get("cateId").getAsInt() == 2;
            order.add(finance ? "financeRepresents" : "healthRepresents", list);
            order.addProperty("lastSavedEditStep", finance ? 7 : 6);
            return null;
        });
    }

    private static synchronized Object identity(StandInServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String orderNo = str(body, "orderNo");
        JsonObject order = orderNo.isEmpty() ? null : order(orderNo);
        JsonObject holder = body.getAsJsonObject("holderInfo");
        JsonObject insured = body.getAsJsonObject("insuredInfo");
        JsonObject answer = new JsonObject();
        JsonObject holderSame = similar(order, holder);
        JsonObject insuredSame = similar(order, insured);
        answer.addProperty("holderSimilar", holderSame != null);
        answer.addProperty("insuredSimilar", insuredSame != null);
        answer.add("holderExistInfo", holderSame);
        answer.add("insuredExistInfo", insuredSame);
        if (holderSame == null && insuredSame == null) {
            order = order == null ? newOrder(body.get("productId").getAsLong()) : order;
            answer.addProperty("orderNo", str(order, "orderNo"));
            order.add("holder", merge(order.getAsJsonObject("holder"), holder));
            order.add("insured", merge(order.getAsJsonObject("insured"), insured));
            order.get("insured").getAsJsonObject().add("kinship", holder.get("kinship"));
            order.addProperty("lastSavedEditStep", 1);
        }
        return answer;
    }

    /** Another order's holder or insured with the same certificate number, unless told to ignore it. */
    private static JsonObject similar(JsonObject order, JsonObject person) {
        if (person == null || person.has("ignoreSimilarity") && person.get("ignoreSimilarity").getAsBoolean()) {
            return null;
        }
        for (JsonObject other : orders()) {
            for (String who : new String[]{"holder", "insured"}) {
                JsonObject p = other == order ? null : other.getAsJsonObject(who);
                if (p != null && !str(person, "certiNo").isEmpty() && str(p, "certiNo").equals(str(person, "certiNo"))) {
                    return p;
                }
            }
        }
        return null;
    }

    private static synchronized Object person(StandInServer.Request r, String who, String key) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject order = order(str(body, "orderNo"));
        JsonObject info = body.getAsJsonObject(key);
        JsonObject check = new JsonObject();
        boolean ignore = body.has("ignoreSimilarity") && body.get("ignoreSimilarity").getAsBoolean();
        boolean similar = false;
        for (JsonObject other : orders()) {
            JsonObject p = other == order ? null : other.getAsJsonObject(who);
            similar |= p != null && str(p, "certiNo").equals(str(info, "certiNo")) && !str(p, "phone").isEmpty()
                    && !str(p, "phone").equals(str(info, "phone"));
        }
        check.addProperty("checkPass", ignore || !similar);
        check.addProperty("needVideo", "holder".equals(who) && age(str(info, "birthday")) >= 60);
        if (ignore || !similar) {
            order.add(who, merge(order.getAsJsonObject(who), info));
            if (body.has("notifyInfo")) {
                order.add("notify", body.get("notifyInfo"));
            }
            order.addProperty("lastSavedEditStep", "holder".equals(who) ? 3 : 4);
        }
        return check;
    }

    private static synchronized Object premium(StandInServer.Request r, boolean save) {
        JsonObject body = r.json().getAsJsonObject();
        JsonObject order = order(str(body, "orderNo"));
        JsonObject result = calc(order, body.getAsJsonObject("schemeDto").getAsJsonArray("products"));
        String warning = str(result, "warning");
        result.remove("warning");
        if (!save) {
            return warning.isEmpty() ? result : envelope(10022, warning, result);
        }
        if (!warning.isEmpty()) {
            throw new StandInServer.Fail(10021, warning);
        }
        JsonObject config = product(order.get("product").getAsLong()).getAsJsonObject("config").deepCopy();
        String effective = LocalDate.now().plusDays(1).toString();
        config.addProperty("effectiveDate", effective);
        result.addProperty("effectiveDate", effective);
        order.add("scheme", result);
        order.addProperty("effectiveDate", effective);
        order.add("productGeneralConfigDTO", config);
        order.addProperty("lastSavedEditStep", 2);
        return num(result, "totalFee") > 2000000 ? envelope(10023, "年缴保费较高，请确认客户的缴费能力", config) : config;
    }

    /** The order's scheme with the given products priced; "warning" is set when coverage is too low. */
    private static JsonObject calc(JsonObject order, JsonArray list) {
        JsonObject p = product(order.get("product").getAsLong());
        JsonObject insured = order.getAsJsonObject("insured");
        int age = insured == null ? 30 : age(str(insured, "birthday"));
        boolean male = insured != null && num(insured, "gender") == 1;
        long total = 0;
        JsonObject result = order.getAsJsonObject("scheme").deepCopy();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            long fee = fee(item, p.get("rate").getAsInt(), age, male);
            item.addProperty("premium", fee);
            total += fee;
            if (item.get("componentType").getAsInt() == 1 && num(item, "coverage") < 10000000) {
                result.addProperty("warning", "保额不得低于10万元");
            }
        }
        result.add("products", list);
        result.addProperty("totalFee", total);
        return result;
    }

    /** The yearly premium in fen for one product by the plain rule in the file header. */
    static long fee(JsonObject item, int rate, int age, boolean male) {
        switch (item.get("componentType").getAsInt()) {
            case 2:
            case 3:
                return Math.max(0, num(item, "premium"));
            case 4:
                return num(item, "hasSocialInsurance") == 1 ? 30000 : 60000;
            case 6:
                return "B".equals(str(item, "planCode")) ? 800000 : 500000;
            case 7:
                return Math.max(1, num(item, "copies")) * 10000;
            default:
                long yearly = Math.max(0, num(item, "coverage")) * (rate + age) / 10000 * (male ? 11 : 10) / 10;
                long years = num(item, "chargeYear");
                return num(item, "chargeYearType") == 1 || years <= 0 ? yearly * 10 : yearly * 20 / years;
        }
    }

    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 30;
        }
    }

    private static synchronized JsonObject scheme(JsonObject order) {
        JsonObject scheme = order.getAsJsonObject("scheme");
        if (!scheme.has("totalFee")) {
            scheme = calc(order, scheme.getAsJsonArray("products"));
            scheme.remove("warning");
        }
        return scheme;
    }

    private static JsonArray years(StandInServer.Request r, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement y : configProduct(r).getAsJsonArray(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("chargeYearType", y.getAsJsonArray().get(0).getAsInt());
            o.addProperty("chargeYear", y.getAsJsonArray().get(1).getAsInt());
            o.addProperty("minCoverage", 10000000);
            o.addProperty("minPremium", 0);
            out.add(o);
        }
        return out;
    }

    private static JsonObject configProduct(StandInServer.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        return product(order(str(body, "orderNo")).get("product").getAsLong());
    }

    /** One scheme row (InsuranceProductInfo) for a seed product or rider with default choices. */
    private static JsonObject item(JsonObject main, JsonObject p, boolean isMain) {
        JsonObject o = new JsonObject();
        o.addProperty("code", str(p, "code"));
        o.addProperty("mainCode", str(main, "code"));
        o.addProperty("productId", main.get("productId").getAsLong());
        o.addProperty("name", str(p, "name"));
        o.addProperty("shortName", str(p, "shortName"));
        o.addProperty("componentType", p.get("componentType").getAsInt());
        o.addProperty("isMainInsurance", isMain);
        o.addProperty("isNecessary", isMain);
        o.addProperty("groupCode", isMain ? 1 : -100);
        JsonArray charge = main.getAsJsonArray("chargeYears").get(main.getAsJsonArray("chargeYears").size() > 1 ? 1 : 0).getAsJsonArray();
        JsonArray cover = main.getAsJsonArray("coverYears").get(0).getAsJsonArray();
        o.addProperty("chargeYearType", charge.get(0).getAsInt());
        o.addProperty("chargeYear", charge.get(1).getAsInt());
        o.addProperty("coverYearType", cover.get(0).getAsInt());
        o.addProperty("coverYear", cover.get(1).getAsInt());
        o.addProperty("coverage", p.get("componentType").getAsInt() == 1 ? 20000000 : -100);
        o.addProperty("premium", -100);
        o.addProperty("copies", 1);
        o.addProperty("hasSocialInsurance", 1);
        if (main.has("plans") && isMain) {
            o.addProperty("planCode", main.getAsJsonArray("plans").get(0).getAsString());
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        JsonObject out = into == null ? new JsonObject() : into;
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        out.remove("ignoreSimilarity");
        return out;
    }

    private static StandInServer.Raw envelope(int code, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("errCode", code);
        env.addProperty("errMsg", message);
        env.add("data", StandInServer.GSON.toJsonTree(data));
        return new StandInServer.Raw("application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !(e instanceof JsonPrimitive) ? 0 : e.getAsLong();
    }
}
