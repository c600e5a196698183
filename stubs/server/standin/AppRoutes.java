/*
 * Stand-in for the app's back end, app part: the shared state of users, products and banners, and the paths the
 * app's start calls (user centre, user info, install report, banners, products, update check, the
 * senior tab's long-insurance products, sign ways and qualification check, the deep-link token login
 * and jump check, the preservation check, the plan system's user id and share servlet).
 * The logged-in user is the one whose id the app sends in its "md" header.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppRoutes {

    /** Users by id: the UserInfo shape plus "login" (username, password, token) and "money". */
    static final Map<Long, JsonObject> USERS = new LinkedHashMap<>();
    static final JsonArray PRODUCTS = new JsonArray();
    static final JsonArray BANNERS = new JsonArray();
    static JsonObject li;
    static final List<String> INSTALLS = new ArrayList<>();
    /** The published app version; versionCode 1 is the build's own, so no update by default. */
    public static final JsonObject LATEST_VERSION = new JsonObject();
    private static StandInServer server;

    private AppRoutes() {
    }

    static void register(StandInServer s) {
        server = s;
        for (JsonElement e : StandInServer.seed("app-users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            USERS.put(u.getAsJsonObject("user").get("id").getAsLong(), u);
        }
        PRODUCTS.addAll(StandInServer.seed("app-products.json").getAsJsonArray());
        BANNERS.addAll(StandInServer.seed("app-banners.json").getAsJsonArray());
        li = StandInServer.seed("app-li.json").getAsJsonObject();
        LATEST_VERSION.addProperty("updateType", 0);
        LATEST_VERSION.addProperty("versionCode", 1);
        LATEST_VERSION.addProperty("versionName", "1.0.0");
        LATEST_VERSION.addProperty("updateContent", "");
        LATEST_VERSION.addProperty("url", "app/download/tpbb.apk");
        AccountRoutes.register(s);
        ProductRoutes.register(s);
        MoneyRoutes.register(s);

        s.on("tpbb/user/userinfo", r -> {
            JsonObject u = requireUser(r);
            JsonObject answer = new JsonObject();
            answer.add("weChatUser", userInfo(u));
            answer.add("invitationCode", member(u).get("invitationCode"));
            answer.add("agentRealName", member(u).get("agentRealName"));
            return answer;
        });
        s.on("tpbb/user/user-center", r -> {
            JsonObject u = requireUser(r);
            JsonObject money = money(u);
            JsonObject answer = new JsonObject();
            answer.add("totalIncome", money.get("totalIncome"));
            answer.add("ksharerIncome", money.get("monthIncome"));
            answer.add("dsharerBonus", money.get("withhold"));
            answer.add("balance", money.get("balance"));
            answer.addProperty("userType", member(u).get("userType").getAsInt());
            answer.add("inviteCode", member(u).get("invitationCode"));
            answer.addProperty("url", absolute("h5/invite/" + member(u).get("id").getAsLong()));
            return answer;
        });
        s.on("tpbb/app-login/app-install", r -> {
            INSTALLS.add(r.headers.getOrDefault("deviceid", ""));
            return null;
        });
        s.on("tpbb/advertisement/ads", r -> withAbsoluteUrl(BANNERS, "relatedUrl"));
        s.on("tpbb/product/app/recommend-products", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement p : withAbsoluteUrl(PRODUCTS, "url")) {
                if (p.getAsJsonObject().get("isRecommend").getAsInt() == 1) list.add(p);
            }
            return list;
        });
        s.on("tpbb/product/app/list", r -> withAbsoluteUrl(PRODUCTS, "url"));
        s.on("tpbb/app-version/update-available", r -> {
            JsonObject v = LATEST_VERSION.deepCopy();
            v.addProperty("packageName", r.param("packageName", ""));
            v.addProperty("channel", r.param("channel", ""));
            v.addProperty("url", absolute(v.get("url").getAsString()));
            return new StandInServer.Raw("application/json; charset=utf-8",
                    StandInServer.GSON.toJson(v).getBytes(StandardCharsets.UTF_8));
        });
        s.on("app/download/*", r -> new StandInServer.Raw("application/vnd.android.package-archive", new byte[2048]));
        s.on("h5/*", r -> new StandInServer.Raw("text/html; charset=utf-8",
                ("<html><body>" + r.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));

        s.on("longinsurance/long-insurance-common/product/available", r -> {
            requireUser(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : StandInServer.seed("li-a-products.json").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject(), item = new JsonObject();
                item.add("id", p.get("productId"));
                item.add("name", p.get("name"));
                item.add("shortName", p.get("shortName"));
                item.add("description", p.get("name"));
                item.addProperty("mode", "N");
                item.add("saleH5", p.get("saleH5"));
                item.add("h5Description", p.get("pictures"));
                list.add(item);
            }
            return list;
        });
        s.on("longinsurance/long-insurance-common/sign-way/available", r -> {
            requireUser(r);
            return li.get("signWays");
        });
        s.on("longinsurance/long-insurance-accept/agent-qualified/*", r -> {
            JsonObject u = requireUser(r);
            if (member(u).get("userType").getAsInt() != 1) throw new StandInServer.Fail(80001, "您暂无该产品的销售资格");
            return "qualified";
        });
        s.on("customer-service/cs/availability", r -> {
            if (member(requireUser(r)).get("userType").getAsInt() != 1) throw new StandInServer.Fail(70001, "您暂无移动保全权限");
            return null;
        });
        s.on("tpbb/long-insurance/user/id", r -> "P" + member(requireUser(r)).get("agentId").getAsLong());
        // the plan system's servlet answers a bare string (a JSON string literal): the share of a plan, or "error"
        s.on("servlet/com.evletix.intserv.coverage.outside.OuterSysServlet", r -> {
            String policy = java.net.URLDecoder.decode(r.param("policyJson", ""), "UTF-8");
            String answer = "error";
            if ("saveOuterCoverShare".equals(r.param("method")) && policy.startsWith("{")) {
                JsonObject p = com.google.gson.JsonParser.parseString(policy).getAsJsonObject(), share = new JsonObject();
                String name = p.has("productName") ? p.get("productName").getAsString() : "计划书";
                share.addProperty("shareTitle", "<name>为您定制的" + name);
                share.addProperty("shareInfo", name + "保障计划");
                share.addProperty("shareUrl", absolute("h5/plan/" + r.param("userId", "")));
                share.addProperty("iconUrl", "");
                answer = new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(share);
            }
            return new StandInServer.Raw("application/json; charset=utf-8", StandInServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        s.on("tpbb/login/user-management-platform/login-token", r -> {
            JsonObject u = byLogin("token", r.param("token"));
            if (u == null) throw new StandInServer.Fail(10001, "登录信息已失效");
            JsonObject current = user(r);
            if (current != null && current != u && !"true".equals(r.param("agreeChangeUser"))) {
                throw new StandInServer.Fail(11000, "当前登录用户与投保书用户不一致");
            }
            return userInfo(u);
        });
        s.on("longinsurance/long-insurance-common/jump", r -> {
            JsonObject u = requireUser(r);
            JsonObject body = r.json().getAsJsonObject();
            if (!body.has("token") || byLogin("token", body.get("token").getAsString()) != u) {
                throw new StandInServer.Fail(10002, "投保书与当前用户不符");
            }
            return null;
        });
    }

    /** A seeded or registered user as the app's UserInfo JSON (for tests that start logged in). */
    public static String userInfoJson(long id) {
        return StandInServer.GSON.toJson(userInfo(USERS.get(id)));
    }

    /** The user the request's "md" header names, or null. */
    static JsonObject user(StandInServer.Request r) {
        String md = r.headers.get("md");
        return md == null || md.isEmpty() ? null : USERS.get(Long.parseLong(md));
    }

    static JsonObject requireUser(StandInServer.Request r) {
        JsonObject u = user(r);
        if (u == null) throw new StandInServer.Fail(401, "请先登录");
        return u;
    }

    static JsonObject member(JsonObject u) {
        return u.getAsJsonObject("user");
    }

    /** The user as the app's UserInfo model (without the stand-in's own fields). */
    static JsonObject userInfo(JsonObject u) {
        JsonObject info = u.deepCopy();
        info.remove("login");
        info.remove("money");
        return info;
    }

    static JsonObject byLogin(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : USERS.values()) {
            if (value.equals(u.getAsJsonObject("login").get(field).getAsString())) return u;
        }
        return null;
    }

    /** The user's money state (amounts in fen), created on first use. */
    static JsonObject money(JsonObject u) {
        if (!u.has("money")) {
            JsonObject m = new JsonObject();
            m.addProperty("balance", 0L);
            m.addProperty("withdrawable", 0L);
            m.addProperty("totalIncome", 0L);
            m.addProperty("monthIncome", 0L);
            m.addProperty("withhold", 0L);
            u.add("money", m);
        }
        return u.getAsJsonObject("money");
    }

    static JsonObject product(long id) {
        for (JsonElement p : PRODUCTS) {
            if (p.getAsJsonObject().get("id").getAsLong() == id) return p.getAsJsonObject();
        }
        throw new StandInServer.Fail(40404, "产品不存在");
    }

    static String absolute(String path) {
        return path.startsWith("http") ? path : server.baseUrl() + path;
    }

    static JsonArray withAbsoluteUrl(JsonArray items, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has(field)) o.addProperty(field, absolute(o.get(field).getAsString()));
            list.add(o);
        }
        return list;
    }

    static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) list.add(all.get(i));
        return list;
    }
}
