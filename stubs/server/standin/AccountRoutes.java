/*
 * Stand-in for the app's back end, account part: WeChat authorisation, SMS and platform logins, the debug login,
 * registration (identity, phone, referrer), and the user's own changes (phone, invitation code).
 * Steps that span requests (a sent SMS code, a platform login waiting for its code, a WeChat user
 * registering) are kept per device, by the "deviceid" header the app sends. SMS codes are random;
 * tests read them with lastCode(phone).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountRoutes {

    private static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(2000);
    private static final Random RANDOM = new Random();
    private static JsonArray agents;

    private AccountRoutes() {
    }

    /** The last SMS code sent to the phone (what the user would read from the message). */
    public static synchronized String lastCode(String phone) {
        return CODES.get(phone);
    }

    static void register(StandInServer s) {
        agents = StandInServer.seed("app-agents.json").getAsJsonArray();

        s.on("tpbb/app-login/authorize", r -> {
            String code = r.param("code", "");
            JsonObject u = byUnionid(code);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("unionid", "union-" + code);
                u.addProperty("nickname", "微信用户");
                u.addProperty("headImageUrl", "");
            }
            session(r).add("wechat", u);
            return u.has("user") ? AppRoutes.userInfo(u) : u;
        });
        s.on("tpbb/login/send-verify-code", r -> sendCode(r, r.param("phone")));
        s.on("tpbb/login/verify-code", r -> {
            JsonObject u = byField("phone", checkCode(r));
            if (u == null) throw new StandInServer.Fail(40003, "该手机号未注册");
            return AppRoutes.userInfo(u);
        });
        s.on("tpbb/login/user-management-platform", r -> {
            JsonObject u = AppRoutes.byLogin("username", r.param("username"));
            int type = r.intParam("userType", 0);
            if (u == null || !r.param("password", "").equals(u.getAsJsonObject("login").get("password").getAsString())
                    || AppRoutes.member(u).get("userType").getAsInt() != type) {
                throw new StandInServer.Fail(10003, "账号或密码错误");
            }
            if (type != 4) return AppRoutes.userInfo(u);
            session(r).add("platform", u);
            return AppRoutes.member(u).get("phone").getAsString();
        });
        s.on("tpbb/login/user-management-platform/send-verify-code", r -> sendCode(r, pending(r, "platform").getAsJsonObject("user").get("phone").getAsString()));
        s.on("tpbb/login/user-management-platform/verify-code", r -> {
            JsonObject u = pending(r, "platform");
            if (!AppRoutes.member(u).get("phone").getAsString().equals(checkCode(r))) throw new StandInServer.Fail(10004, "验证码错误");
            return AppRoutes.userInfo(u);
        });
        s.on("tpbb/app-login/login-list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject u : AppRoutes.USERS.values()) {
                JsonObject t = new JsonObject();
                t.add("realName", AppRoutes.member(u).get("realName"));
                t.add("unionid", u.get("unionid"));
                list.add(t);
            }
            return list;
        });
        s.on("tpbb/app-login/login", r -> {
            JsonObject u = byUnionid(r.param("unionId"));
            if (u == null) throw new StandInServer.Fail(10005, "用户不存在");
            return AppRoutes.userInfo(u);
        });

        s.on("tpbb/register/check-identity", r -> {
            pending(r, "wechat");
            String certiNo = r.param("certiNo", "");
            if (byField("certiNo", certiNo) != null) throw new StandInServer.Fail(40002, "该证件号码已注册，请使用原微信登录");
            JsonObject member = new JsonObject();
            member.addProperty("realName", r.param("name", ""));
            member.addProperty("certiType", r.intParam("certiType", 1));
            member.addProperty("certiNo", certiNo);
            member.addProperty("userType", 2);
            for (JsonElement e : agents) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("certiNo").getAsString().equals(certiNo) && a.get("realName").getAsString().equals(r.param("name"))) {
                    for (Map.Entry<String, JsonElement> f : a.entrySet()) member.add(f.getKey(), f.getValue());
                    member.addProperty("userType", 1);
                }
            }
            session(r).add("identity", member);
            return member;
        });
        s.on("tpbb/register/send-sms", r -> sendCode(r, r.param("phoneNo")));
        s.on("tpbb/register/verify-code", r -> {
            String phone = checkCode(r);
            JsonObject wechat = pending(r, "wechat"), member = pending(r, "identity").deepCopy();
            member.addProperty("id", IDS.incrementAndGet());
            member.addProperty("phone", phone);
            JsonObject u = new JsonObject();
            u.addProperty("unionid", wechat.get("unionid").getAsString());
            u.add("nickname", wechat.get("nickname"));
            u.addProperty("headImageUrl", "");
            u.addProperty("referrerId", 0);
            u.add("user", member);
            JsonObject login = new JsonObject();
            login.addProperty("username", "");
            login.addProperty("password", "");
            login.addProperty("token", "");
            u.add("login", login);
            synchronized (AppRoutes.USERS) {
                AppRoutes.USERS.put(member.get("id").getAsLong(), u);
            }
            session(r).add("registered", u);
            return AppRoutes.userInfo(u);
        });
        s.on("tpbb/register/default-agentOffcode", r -> referrer(AppRoutes.USERS.get(1001L)));
        s.on("tpbb/register/check-agentOffcode", r -> referrer(referrerOf(r.param("code"))));
        s.on("tpbb/register/update-agent-code", r -> {
            JsonObject u = AppRoutes.user(r) != null ? AppRoutes.user(r) : pending(r, "registered");
            setReferrer(u, r);
            return AppRoutes.userInfo(u);
        });
        s.on("tpbb/user/update-invitation-code", r -> {
            setReferrer(AppRoutes.requireUser(r), r);
            return null;
        });
        s.on("tpbb/user/invitation-code", r -> AppRoutes.member(AppRoutes.requireUser(r)).get("invitationCode"));
        s.on("tpbb/user/send-sms-update-phone", r -> {
            AppRoutes.requireUser(r);
            return sendCode(r, r.param("phoneNo"));
        });
        s.on("tpbb/user/sms-verify-update-phone", r -> {
            JsonObject u = AppRoutes.requireUser(r);
            if (!r.param("phoneNo", "").equals(checkCode(r))) throw new StandInServer.Fail(10004, "验证码错误");
            AppRoutes.member(u).addProperty("phone", r.param("phoneNo"));
            return null;
        });
    }

    private static synchronized JsonObject session(StandInServer.Request r) {
        return SESSIONS.computeIfAbsent(r.headers.getOrDefault("deviceid", ""), k -> new JsonObject());
    }

    private static JsonObject pending(StandInServer.Request r, String step) {
        JsonObject session = session(r);
        if (!session.has(step)) throw new StandInServer.Fail(10006, "请重新开始");
        return session.getAsJsonObject(step);
    }

    static Object sendCode(StandInServer.Request r, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new StandInServer.Fail(10007, "手机号码不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (AccountRoutes.class) {
            CODES.put(phone, code);
        }
        session(r).addProperty("smsPhone", phone);
        return null;
    }

    /** Checks the "code" against the code last sent in this session; returns the phone it was sent to. */
    static String checkCode(StandInServer.Request r) {
        JsonObject session = session(r);
        String phone = session.has("smsPhone") ? session.get("smsPhone").getAsString() : null;
        if (phone == null || !r.param("code", "").equals(lastCode(phone))) throw new StandInServer.Fail(10004, "验证码错误");
        return phone;
    }

    private static JsonObject byUnionid(String unionid) {
        for (JsonObject u : AppRoutes.USERS.values()) {
            if (u.get("unionid").getAsString().equals(unionid)) return u;
        }
        return null;
    }

    private static JsonObject byField(String field, String value) {
        for (JsonObject u : AppRoutes.USERS.values()) {
            JsonElement v = AppRoutes.member(u).get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value) && !value.isEmpty()) return u;
        }
        return null;
    }

    /** Referrers are senior agents, named by their 11-digit invitation code (their phone). */
    private static JsonObject referrerOf(String code) {
        JsonObject u = byField("phone", code);
        return u != null && AppRoutes.member(u).get("userType").getAsInt() == 1 ? u : null;
    }

    private static JsonObject referrer(JsonObject u) {
        if (u == null) throw new StandInServer.Fail(40001, "邀请码错误");
        JsonObject info = new JsonObject();
        info.add("realName", AppRoutes.member(u).get("realName"));
        info.addProperty("agentOfflineCode", AppRoutes.member(u).get("phone").getAsString());
        return info;
    }

    private static void setReferrer(JsonObject u, StandInServer.Request r) {
        JsonObject ref = referrerOf(r.param("code"));
        if (ref == null) throw new StandInServer.Fail(40001, "邀请码错误");
        JsonObject member = AppRoutes.member(u);
        member.addProperty("province", r.param("province", ""));
        member.addProperty("city", r.param("city", ""));
        member.addProperty("invitationCode", r.param("code"));
        member.add("agentRealName", AppRoutes.member(ref).get("realName"));
        u.addProperty("referrerId", AppRoutes.member(ref).get("id").getAsLong());
    }
}
