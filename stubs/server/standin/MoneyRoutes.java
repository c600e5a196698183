/*
 * Stand-in for the app's back end, money part: balance, withdrawals and their records, bank areas and banks,
 * binding a bank card, income by month and in total, the team and its relation chains, and the share
 * path of an order. Amounts are in fen. Seeds: seed/app-money.json (money, bound cards, past withdrawals,
 * banks by city code, team members below the seeded users, and incomes with what is withheld from
 * them, which the month's income answers as dsharerBonus). A withdrawal takes the whole
 * withdrawable amount off the balance and is recorded as applying (status 1); it arrives in three days.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public final class MoneyRoutes {

    static final List<JsonObject> RECORDS = new ArrayList<>();
    /** Team members who have no login of their own, by id (same shape as AppRoutes.USERS). */
    static final java.util.Map<Long, JsonObject> TEAM = new java.util.LinkedHashMap<>();
    private static JsonObject seed;

    private MoneyRoutes() {
    }

    static void register(StandInServer s) {
        seed = StandInServer.seed("app-money.json").getAsJsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            AppRoutes.USERS.get(Long.parseLong(e.getKey())).add("money", e.getValue().deepCopy());
        }
        for (java.util.Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cards").entrySet()) {
            for (java.util.Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                AppRoutes.member(AppRoutes.USERS.get(Long.parseLong(e.getKey()))).add(f.getKey(), f.getValue());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("records")) RECORDS.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("team")) TEAM.put(AppRoutes.member(e.getAsJsonObject()).get("id").getAsLong(), e.getAsJsonObject());
        s.on("tpbb/user/balance", r -> {
            JsonObject m = AppRoutes.money(AppRoutes.requireUser(r)), b = new JsonObject();
            b.add("balance", m.get("balance"));
            b.add("withdrawable", m.get("withdrawable"));
            return b;
        });
        s.on("tpbb/withdrawal-hint", r -> withdrawal(AppRoutes.requireUser(r)));
        s.on("tpbb/withdrawal", r -> {
            JsonObject u = AppRoutes.requireUser(r), info = withdrawal(u), m = AppRoutes.money(u);
            long amount = m.get("withdrawable").getAsLong(), balance = m.get("balance").getAsLong();
            if (amount <= 0) throw new StandInServer.Fail(10011, "暂无可提现金额");
            JsonObject record = new JsonObject();
            record.add("owner", AppRoutes.member(u).get("id"));
            record.add("bankAccount", info.get("bankAccount"));
            record.addProperty("operTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            record.addProperty("preBalance", balance);
            record.addProperty("postBalance", balance - amount);
            record.addProperty("status", 1);
            synchronized (RECORDS) {
                RECORDS.add(record);
            }
            m.addProperty("balance", balance - amount);
            m.addProperty("withdrawable", 0L);
            return info;
        });
        s.on("tpbb/withdrawal-list", r -> {
            long id = AppRoutes.member(AppRoutes.requireUser(r)).get("id").getAsLong();
            JsonArray list = new JsonArray();
            synchronized (RECORDS) {
                for (JsonObject rec : RECORDS) if (rec.get("owner").getAsLong() == id) list.add(rec);
            }
            return list;
        });
        s.on("tpbb/finBank/allProvince", r -> seed.get("provinces"));
        s.on("tpbb/finBank/bank", r -> {
            JsonElement list = seed.getAsJsonObject("banks").get(r.param("areaCode", ""));
            if (list == null) throw new StandInServer.Fail(10013, "该地区暂无可绑定的银行");
            JsonObject banks = new JsonObject();
            banks.add("banks", list);
            return banks;
        });
        s.on("tpbb/user/bind-bank", r -> {
            JsonObject member = AppRoutes.member(AppRoutes.requireUser(r));
            if (!r.param("bankAccount", "").matches("\\d{12,19}")) throw new StandInServer.Fail(10012, "银行卡号不正确");
            member.addProperty("bankName", r.param("bankName", ""));
            member.addProperty("bankAccount", r.param("bankAccount"));
            member.addProperty("bankArea", r.param("province", "") + r.param("city", ""));
            return null;
        });
        s.on("tpbb/user/accumulated-income", r -> {
            JsonObject u = AppRoutes.requireUser(r), total = new JsonObject();
            JsonArray months = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject in : incomes(u, null)) {
                String month = in.get("month").getAsString();
                if (seen.contains(month)) continue;
                seen.add(month);
                long sum = 0;
                for (JsonObject x : incomes(u, month)) sum += x.get("amount").getAsLong();
                JsonObject m = new JsonObject();
                m.addProperty("payTime", month);
                m.addProperty("income", sum);
                months.add(m);
            }
            total.add("totalIncome", AppRoutes.money(u).get("totalIncome"));
            total.add("monthIncomes", months);
            return total;
        });
        s.on("tpbb/user/month-income", r -> {
            JsonObject u = AppRoutes.requireUser(r), answer = new JsonObject();
            long sum = 0, withhold = 0;
            for (JsonObject x : incomes(u, month(r))) {
                sum += x.get("amount").getAsLong();
                if (x.has("withhold")) withhold += x.get("withhold").getAsLong();
            }
            answer.addProperty("ksharerIncome", sum);
            answer.addProperty("dsharerBonus", withhold);
            answer.add("balance", AppRoutes.money(u).get("balance"));
            return answer;
        });
        s.on("tpbb/user/monthly-income-detail", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject x : incomes(AppRoutes.requireUser(r), month(r))) list.add(x);
            return AppRoutes.page(list, r.intParam("pageNum", 1), r.intParam("pageSize", 20));
        });
        s.on("tpbb/user/my-team-data", r -> {
            long id = AppRoutes.member(AppRoutes.requireUser(r)).get("id").getAsLong();
            JsonArray members = new JsonArray();
            for (JsonObject u : people()) {
                if (u.get("referrerId").getAsLong() == id) members.add(teamMember(u));
            }
            JsonObject team = new JsonObject();
            team.addProperty("count", members.size());
            team.add("statisticUserInfo", members);
            return team;
        });
        s.on("tpbb/user/team-link", r -> {
            long me = AppRoutes.member(AppRoutes.requireUser(r)).get("id").getAsLong();
            JsonArray chain = new JsonArray();
            JsonObject u = person(r.intParam("userId", 0));
            while (u != null) {
                chain.add(teamMember(u));
                long id = AppRoutes.member(u).get("id").getAsLong();
                if (id == me) break;
                u = person(u.get("referrerId").getAsLong());
            }
            if (u == null) throw new StandInServer.Fail(60001, "该用户不在您的关系链中");
            JsonArray ordered = new JsonArray();
            for (int i = chain.size() - 1; i >= 0; i--) ordered.add(chain.get(i));
            JsonObject circle = new JsonObject();
            circle.addProperty("connectLength", ordered.size() - 1);
            circle.add("teamLinkInfo", ordered);
            return circle;
        });
        s.on("tpbb/share-link/list", r -> {
            sharedOrder(r);
            JsonArray all = links(r.param("orderNo"));
            int from = r.param("linkId", "").matches("\\d+") ? Integer.parseInt(r.param("linkId")) : 0;
            JsonObject answer = new JsonObject();
            answer.add("shareLinkInfo", AppRoutes.page(skip(all, from), 1, 10));
            answer.addProperty("nextLinkId", from + 10 < all.size() ? String.valueOf(from + 10) : "");
            return answer;
        });
        s.on("tpbb/share-link/holder-order", r -> {
            JsonObject o = sharedOrder(r), holder = new JsonObject();
            holder.add("realName", o.getAsJsonObject("holder").get("realName"));
            holder.add("nickName", o.getAsJsonObject("holder").get("realName"));
            holder.add("policyCode", o.get("policyCode"));
            holder.add("productName", AppRoutes.product(o.get("productId").getAsLong()).get("name"));
            holder.add("shareTime", o.get("applyTime"));
            holder.addProperty("headImageUrl", "");
            holder.addProperty("holder", true);
            return holder;
        });
    }

    private static List<JsonObject> people() {
        List<JsonObject> all = new ArrayList<>(AppRoutes.USERS.values());
        all.addAll(TEAM.values());
        return all;
    }

    private static JsonObject person(long id) {
        return AppRoutes.USERS.containsKey(id) ? AppRoutes.USERS.get(id) : TEAM.get(id);
    }

    /** The order of the request's orderNo, if the user holds it or earned income on it. */
    private static JsonObject sharedOrder(StandInServer.Request r) {
        String no = r.param("orderNo", "");
        JsonObject u = AppRoutes.requireUser(r), o = ProductRoutes.ORDERS.get(no);
        boolean earned = false;
        for (JsonObject in : incomes(u, null)) earned |= no.equals(in.get("orderNo").getAsString());
        if (o == null || !earned && o.get("owner").getAsLong() != AppRoutes.member(u).get("id").getAsLong()) {
            throw new StandInServer.Fail(30003, "订单不存在");
        }
        return o;
    }

    private static JsonObject withdrawal(JsonObject u) {
        JsonObject member = AppRoutes.member(u);
        if (!member.has("bankAccount") || member.get("bankAccount").getAsString().isEmpty()) {
            throw new StandInServer.Fail(10010, "请先绑定银行卡");
        }
        JsonObject info = new JsonObject();
        info.add("amount", AppRoutes.money(u).get("withdrawable"));
        info.add("bankAccount", member.get("bankAccount"));
        info.add("username", member.get("realName"));
        info.addProperty("toAccountDate", LocalDate.now().plusDays(3).toString());
        return info;
    }

    /** The user's incomes, newest month first; month is "yyyy-MM" or null for all. */
    private static List<JsonObject> incomes(JsonObject u, String month) {
        long id = AppRoutes.member(u).get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("incomes")) {
            JsonObject in = e.getAsJsonObject();
            if (in.get("owner").getAsLong() == id && (month == null || month.equals(in.get("month").getAsString()))) list.add(in);
        }
        list.sort((a, b) -> b.get("month").getAsString().compareTo(a.get("month").getAsString()));
        return list;
    }

    private static String month(StandInServer.Request r) {
        return r.param("month", "").length() >= 7 ? r.param("month").substring(0, 7) : "";
    }

    private static JsonObject teamMember(JsonObject u) {
        JsonObject m = new JsonObject();
        m.add("userId", AppRoutes.member(u).get("id"));
        m.add("nickName", u.get("nickname"));
        m.add("realName", AppRoutes.member(u).get("realName"));
        m.add("headImageUrl", u.get("headImageUrl"));
        m.addProperty("registerTime", "2024-01-01");
        int count = 0;
        for (JsonObject o : ProductRoutes.orders(u)) count++;
        m.addProperty("referrerOrderCount", count);
        return m;
    }

    private static JsonArray links(String orderNo) {
        JsonObject all = seed.getAsJsonObject("shareLinks");
        return all.has(orderNo) ? all.getAsJsonArray(orderNo) : new JsonArray();
    }

    private static JsonArray skip(JsonArray all, int from) {
        JsonArray rest = new JsonArray();
        for (int i = from; i < all.size(); i++) rest.add(all.get(i));
        return rest;
    }
}
