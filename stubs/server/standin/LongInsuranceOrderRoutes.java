/*
 * Stand-in for the long-insurance order back end (the rest of LongInsuranceApi): order list, detail,
 * info, delete and edit; bank account, pay types, banks, bank validation and verify codes; pay preview,
 * pay and pay query; commit and policy status; remote share; SMS; CA signatures and their images;
 * the needs questionnaire; face check; certificate photos; push messages. Orders live in the order
 * store of LongInsuranceRoutes and move through their states as the app drives them:
 * editing (-3) -> bank account saved (-2) -> commit (20) -> policy status (0, or 21 without a bank
 * account) -> pay (2 pending, 3 paid, 4 failed). Plain rules: every SMS/bank code is 123456;
 * a real-time payment above the bank's limit fails, otherwise it is pending, and a query finds it paid
 * only when a test sets StandInServer.paymentsPaid;
 * auto underwriting: yearly premium above 50,000 yuan = 2 (refused), holder of 60 or more = 3, else 1;
 * the apply code is given when the bank account is saved;
 * photos are required for a yearly premium of 20,000 yuan or more; a face photo is required when the
 * product's config says so and passes when it has content (3 tries, then the order is frozen). The list
 * marks an unpaid order past its effective date as undone, a refused one as not passing the contract
 * rules, a paid one as winning the reward, and an edited order with all steps and a bank account saved
 * as to be saved. Banks and push messages come from seed/lib-*.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.LongInsuranceRoutes.num;
import static standin.LongInsuranceRoutes.order;
import static standin.LongInsuranceRoutes.str;

public final class LongInsuranceOrderRoutes {
    private static final String A = "longinsurance/long-insurance-accept/", C = "longinsurance/long-insurance-common/";
    static final String CODE = "123456";
    private static final Map<String, byte[]> SIGNS = new HashMap<>(), PHOTOS = new HashMap<>();
    private static final Map<String, Integer> FACE_TRIES = new HashMap<>();
    private static JsonArray push, banks;

    private LongInsuranceOrderRoutes() {
    }

    static void register(StandInServer s) {
        s.on(C + "order/list", r -> list(r.json().getAsJsonObject()));
        s.on(C + "order/del", r -> {
            JsonObject o = order(orderNo(r));
            if (!editable(o)) throw new StandInServer.Fail(80003, "订单已提交，不能删除");
            o.addProperty("deleted", true);
            return null;
        });
        s.on(C + "order/detail", r -> order(orderNo(r)));
        s.on(A + "order/edit", r -> {
            JsonObject o = order(orderNo(r));
            if (!editable(o)) throw new StandInServer.Fail(80003, "订单已提交，不能修改");
            if (r.json().getAsJsonObject().has("reset") && r.json().getAsJsonObject().get("reset").getAsBoolean()) {
                o.addProperty("status", -3);
                o.remove("smsVerified");
                SIGNS.keySet().removeIf(k -> k.startsWith(str(o, "orderNo") + "/"));
            }
            return o;
        });
        s.on(A + "order/info/*", r -> info(order(r.pathTail(0))));
        s.on(C + "product/payType", r -> {
            JsonArray out = new JsonArray();
            out.add(payType(1, "实时扣款"));
            out.add(payType(2, "批量扣款"));
            return out;
        });
        s.on(A + "bank/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement b : banks()) {
                if (b.getAsJsonObject().getAsJsonArray("payTypes").contains(new com.google.gson.JsonPrimitive(r.intParam("payType", 1)))) out.add(b);
            }
            return out;
        });
        s.on(A + "bank/validate", r -> {
            JsonObject body = r.json().getAsJsonObject(), acc = body.getAsJsonObject("bankAccountInfo");
            JsonObject bank = bank(str(acc, "bankCode")), v = new JsonObject();
            String mode = str(bank, "authMode");
            boolean verified = str(order(str(body, "orderNo")), "verifiedAccount").equals(str(acc, "bankAccount"));
            v.addProperty("needValidate", !mode.isEmpty() && !verified);
            v.addProperty("authMode", mode);
            v.addProperty("bankUrl", AppRoutes.absolute("bank/auth/" + str(bank, "bankCode")));
            return v;
        });
        s.on(A + "bankcard/send-verify-code", r -> {
            JsonObject body = r.json().getAsJsonObject();
            if (!str(body, "cellPhone").matches("1\\d{10}")) throw new StandInServer.Fail(20001, "手机号不正确");
            JsonObject v = new JsonObject();
            v.addProperty("sequenceNo", "SEQ" + str(body, "orderNo"));
            return v;
        });
        s.on(A + "bankcard/do-verify", r -> {
            JsonObject body = r.json().getAsJsonObject();
            if (!"JUMP".equals(str(body, "authMode")) && !CODE.equals(str(body, "verifyCode"))) throw new StandInServer.Fail(20002, "验证码错误");
            order(str(body, "orderNo")).addProperty("verifiedAccount", str(body.getAsJsonObject("bankAccountInfo"), "bankAccount"));
            return null;
        });
        s.on(A + "bank-account", r -> saveBank(r.json().getAsJsonObject()));
        s.on(C + "modify-bank-account-sms", r -> null);
        s.on(C + "modify-bank-account", r -> {
            JsonObject body = r.json().getAsJsonObject(), o = order(str(body, "orderNo"));
            if (!CODE.equals(str(body, "verifyCode"))) throw new StandInServer.Fail(20002, "验证码错误");
            JsonObject acc = body.getAsJsonObject("modifyBankAccountDto");
            checkAccount(acc);
            JsonObject bank = bank(str(acc, "bankCode")), old = o.getAsJsonObject("bankAccount");
            acc.addProperty("realName", str(old, "realName"));
            acc.addProperty("bankLimit", num(bank, "bankLimit"));
            o.add("bankAccount", acc);
            return null;
        });
        s.on(A + "pay-preview", r -> {
            JsonObject o = order(orderNo(r)), acc = o.getAsJsonObject("bankAccount"), p = new JsonObject();
            p.addProperty("orderNo", str(o, "orderNo"));
            p.addProperty("applyCode", str(o, "applyCode"));
            p.addProperty("fee", fee(o));
            p.addProperty("holderPhone", str(o.getAsJsonObject("holder"), "phone"));
            p.addProperty("payType", acc == null ? 1 : num(acc, "payType"));
            p.addProperty("payRealName", str(acc, "realName"));
            p.addProperty("payBankName", str(acc, "bankName"));
            p.addProperty("payBankCode", str(acc, "bankCode"));
            p.addProperty("payBankLimit", acc == null ? 0 : num(acc, "bankLimit"));
            p.addProperty("payBankAccount", str(acc, "bankAccount"));
            return p;
        });
        s.on(C + "unionpay/payorder", r -> pay(order(orderNo(r))));
        s.on(C + "unionpay/query", r -> {
            JsonObject o = order(orderNo(r));
            if (num(o, "status") == 2 && StandInServer.paymentsPaid) o.addProperty("status", 3);
            return payStatus(num(o, "status") == 3 ? 1 : num(o, "status") == 4 ? 2 : 3, str(o, "payErrMsg"));
        });
        s.on(A + "sms/*", r -> {
            order(r.pathTail(0)).addProperty("smsSent", true);
            return null;
        });
        s.on(A + "order/commit", r -> commit(r.json().getAsJsonObject()));
        s.on(A + "policyStatus/*", r -> policyStatus(order(r.pathTail(0))));
        s.on(C + "order/query/commitstatus", r -> policyStatus(order(orderNo(r))));
        s.on(A + "generate-remote", r -> {
            JsonObject o = order(orderNo(r)), share = new JsonObject();
            if (!o.has("remoteToken") || r.json().getAsJsonObject().has("reset") && r.json().getAsJsonObject().get("reset").getAsBoolean()) {
                o.addProperty("remoteToken", Long.toHexString(System.nanoTime()));
            }
            share.addProperty("shareTitle", "请完成投保签名");
            share.addProperty("shareInfo", str(o.getAsJsonObject("holder"), "realName") + "，请确认投保信息并签名");
            share.addProperty("shareUrl", AppRoutes.absolute("remote-sign/" + str(o, "remoteToken")));
            share.addProperty("iconUrl", AppRoutes.absolute("img/product.png"));
            return share;
        });
        s.on("longinsurance/ca/sign", r -> {
            JsonObject body = r.json().getAsJsonObject(), ca = body.getAsJsonObject("caRequestDTO");
            byte[] image = Base64.getMimeDecoder().decode(str(ca, "signImageBase64"));
            if (image.length == 0) throw new StandInServer.Fail(30001, "签名图片为空");
            order(str(body, "orderNo"));
            synchronized (SIGNS) {
                SIGNS.put(str(body, "orderNo") + "/" + str(ca, "templateNo") + "/" + str(ca, "signNo"), image);
            }
            return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        });
        s.on("longinsurance/ca/signimage/*", r -> image(SIGNS.get(r.pathTail(2) + "/" + r.pathTail(1) + "/" + r.pathTail(0))));
        s.on(A + "questionnaire/holder", r -> {
            JsonObject body = r.json().getAsJsonObject(), holder = body.getAsJsonObject("holderInfo");
            if (LongInsuranceRoutes.age(str(holder, "birthday")) < 18) throw new StandInServer.Fail(40001, "投保人须年满18周岁");
            JsonObject o = str(body, "orderNo").isEmpty() ? LongInsuranceRoutes.newOrder(num(body, "productId")) : order(str(body, "orderNo"));
            o.addProperty("status", -3);
            o.addProperty("lastSavedEditStep", -15);
            o.add("holder", holder.deepCopy());
            JsonObject q = o.has("questionnaire") ? o.getAsJsonObject("questionnaire") : new JsonObject();
            q.addProperty("productId", num(body, "productId"));
            q.add("holder", holder);
            o.add("questionnaire", q);
            return str(o, "orderNo");
        });
        s.on(A + "questionnaire/submit", r -> {
            JsonObject body = r.json().getAsJsonObject(), o = order(str(body, "orderNo"));
            JsonObject q = o.getAsJsonObject("questionnaire");
            if (q == null) throw new StandInServer.Fail(40002, "请先填写投保人信息");
            q.add("questions", body.get("questions"));
            q.add("analyseResult", analyse(body.getAsJsonObject("questions")));
            o.addProperty("lastSavedEditStep", -10);
            return q.get("analyseResult");
        });
        s.on(A + "questionnaire/choose", r -> {
            JsonObject body = r.json().getAsJsonObject(), o = order(str(body, "orderNo"));
            long pid = num(body, "productId");
            if (num(o, "product") != pid) {
                JsonObject fresh = LongInsuranceRoutes.newOrder(pid);
                fresh.addProperty("deleted", true);
                JsonObject scheme = fresh.getAsJsonObject("scheme");
                scheme.addProperty("orderNo", str(o, "orderNo"));
                o.add("scheme", scheme);
                o.addProperty("product", pid);
            }
            o.getAsJsonObject("questionnaire").addProperty("productId", pid);
            return null;
        });
        s.on(A + "questionnaire/query/*", r -> {
            JsonObject o = order(r.pathTail(0)), q = o.getAsJsonObject("questionnaire");
            if (q == null) throw new StandInServer.Fail(40003, "问卷不存在");
            q = q.deepCopy();
            q.addProperty("orderNo", str(o, "orderNo"));
            return q;
        });
        s.on(C + "verify-face", LongInsuranceOrderRoutes::face);
        s.on("longinsurance/image/imageInfo", r -> images(order(orderNo(r))));
        s.on("longinsurance/image/save", r -> {
            JsonObject body = r.json().getAsJsonObject();
            order(str(body, "orderNo"));
            byte[] image = Base64.getMimeDecoder().decode(str(body, "imageBase64"));
            if (image.length == 0) throw new StandInServer.Fail(50001, "图片为空");
            synchronized (PHOTOS) {
                PHOTOS.put(str(body, "orderNo") + "/" + str(body, "serialId"), image);
            }
            return null;
        });
        s.on("longinsurance/image/del", r -> {
            JsonObject body = r.json().getAsJsonObject();
            synchronized (PHOTOS) {
                if (PHOTOS.remove(str(body, "orderNo") + "/" + str(body, "serialId")) == null) throw new StandInServer.Fail(50002, "照片不存在");
            }
            return null;
        });
        s.on("longinsurance/image/certificateImage/*", r -> image(PHOTOS.get(r.pathTail(1) + "/" + r.pathTail(0))));
        s.on("tpbb/push-msg/list", r -> {
            JsonArray all = push(), out = new JsonArray();
            int size = r.intParam("pageSize", 20), from = (r.intParam("pageNum", 1) - 1) * size;
            for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
            return out;
        });
        s.on("tpbb/push-msg/count", r -> {
            int n = 0;
            for (JsonElement e : push()) n += e.getAsJsonObject().has("read") ? 0 : 1;
            return n;
        });
        s.on("tpbb/push-msg/status-change", r -> {
            for (JsonElement e : push()) e.getAsJsonObject().addProperty("read", true);
            return null;
        });
    }

    // ---- orders ----

    private static String orderNo(StandInServer.Request r) {
        return str(r.json().getAsJsonObject(), "orderNo");
    }

    /** Editing, saved or failed orders may still be edited or deleted; committed ones may not. */
    static boolean editable(JsonObject o) {
        int st = status(o);
        return st == -3 || st == -2 || st == 21;
    }

    /** The list status: an order not yet committed (no apply code) is still being edited. */
    static int status(JsonObject o) {
        int st = (int) num(o, "status");
        return o.has("applyCode") || st == -2 || st == 21 ? st : -3;
    }

    private static long fee(JsonObject o) {
        return o.has("scheme") ? num(o.getAsJsonObject("scheme"), "totalFee") : 0;
    }

    private static synchronized JsonArray list(JsonObject page) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : LongInsuranceRoutes.orders()) {
            if (!o.has("deleted")) all.add(o);
        }
        Collections.reverse(all);
        int size = (int) Math.max(1, num(page, "pageSize")), from = (int) (Math.max(1, num(page, "pageNum")) - 1) * size;
        JsonArray out = new JsonArray();
        for (JsonObject o : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            JsonObject i = new JsonObject(), acc = o.getAsJsonObject("bankAccount");
            JsonObject p = LongInsuranceRoutes.product(num(o, "product"));
            i.addProperty("orderNo", str(o, "orderNo"));
            i.addProperty("applyCode", str(o, "applyCode"));
            i.addProperty("productId", num(o, "product"));
            i.addProperty("productName", str(p, "name"));
            i.addProperty("logo", p.getAsJsonArray("pictures").get(0).getAsString());
            i.addProperty("createTime", o.has("createTime") ? str(o, "createTime") : LocalDate.now().toString());
            i.addProperty("holderName", str(o.getAsJsonObject("holder"), "realName"));
            i.addProperty("insuredName", str(o.getAsJsonObject("insured"), "realName"));
            i.addProperty("fee", fee(o));
            int st = status(o);
            i.addProperty("status", st);
            i.addProperty("lastSavedEditStep", num(o, "lastSavedEditStep"));
            i.addProperty("payType", acc == null ? 1 : num(acc, "payType"));
            i.addProperty("payErrMsg", str(o, "payErrMsg"));
            i.addProperty("autoUnderwriteResult", num(o, "autoUnderwriteResult"));
            i.addProperty("signType", num(o, "signType"));
            i.addProperty("signPaper", num(o, "signType") == 1);
            i.addProperty("eSign", num(o, "signType") == 2);
            i.addProperty("normalMode", "N".equals(str(o, "mode")));
            i.addProperty("holderNeedRecording", o.has("applyCode") && LongInsuranceRoutes.age(str(o.getAsJsonObject("holder"), "birthday")) >= 60);
            i.addProperty("needToBeSaved", st == -3 && num(o, "lastSavedEditStep") == 7 && o.has("bankAccount"));
            i.addProperty("undo", (st == 0 || st == 4) && !str(o, "effectiveDate").isEmpty() && LocalDate.parse(str(o, "effectiveDate")).isBefore(LocalDate.now()));
            i.addProperty("notPassForContractRules", num(o, "autoUnderwriteResult") == 2);
            i.addProperty("frozen", FACE_TRIES.getOrDefault(str(o, "orderNo"), 3) == 0);
            i.addProperty("hasWinning", st == 3);
            out.add(i);
        }
        return out;
    }

    private static synchronized Object saveBank(JsonObject body) {
        JsonObject o = order(str(body, "orderNo")), acc = body.getAsJsonObject("bankAccountInfo");
        JsonObject answer = new JsonObject();
        checkAccount(acc);
        if (!editable(o)) throw new StandInServer.Fail(80003, "订单已提交，不能修改");
        JsonObject bank = bank(str(acc, "bankCode"));
        acc.addProperty("realName", str(o.getAsJsonObject("holder"), "realName"));
        acc.addProperty("bankLimit", num(bank, "bankLimit"));
        JsonArray warnings = new JsonArray();
        if (num(acc, "payType") == 1 && fee(o) > num(bank, "bankLimit")) {
            JsonObject w = new JsonObject();
            w.addProperty("checkWarningCode", "W01");
            w.addProperty("checkWarningMessage", "首期保费超过" + str(bank, "bankName") + "单笔限额");
            warnings.add(w);
        }
        int signType = (int) num(body, "signType");
        JsonObject config = o.getAsJsonObject("productGeneralConfigDTO");
        if (signType == 2 && config != null && config.has("allowE_Sign") && !config.get("allowE_Sign").getAsBoolean()) {
            JsonArray errors = new JsonArray();
            JsonObject e = new JsonObject();
            e.addProperty("checkErrorCode", "E01");
            e.addProperty("checkErrorMessage", "该产品不支持电子签名");
            errors.add(e);
            answer.add("checkErrors", errors);
            return answer;
        }
        o.add("bankAccount", acc);
        o.addProperty("signType", signType);
        o.addProperty("status", -2);
        o.addProperty("lastSavedEditStep", 7);
        giveApplyCode(o);
        answer.add("applyCode", o.get("applyCode"));
        answer.add("checkWarnings", warnings);
        return answer;
    }

    /** A bank account is 12 to 21 digits with a known bank. */
    static void checkAccount(JsonObject acc) {
        if (acc == null || !str(acc, "bankAccount").matches("\\d{12,21}")) throw new StandInServer.Fail(20003, "银行账号格式不正确");
        bank(str(acc, "bankCode"));
    }

    private static synchronized Object commit(JsonObject body) {
        JsonObject o = order(str(body, "orderNo"));
        if (!editable(o)) throw new StandInServer.Fail(80005, "订单已提交，请勿重复提交");
        if (o.getAsJsonObject("bankAccount") == null) throw new StandInServer.Fail(80004, "请先填写银行账户");
        if (!o.has("smsVerified")) {
            if (!o.has("smsSent")) throw new StandInServer.Fail(80006, "请先获取短信验证码");
            if (!CODE.equals(str(body, "verifyCode"))) throw new StandInServer.Fail(80007, "短信验证码错误");
            o.addProperty("smsVerified", true);
        }
        JsonObject status = status(o, new JsonObject()).getAsJsonObject("editInfo");
        if (num(o, "signType") == 2 && !status.get("signInfoPass").getAsBoolean()) throw new StandInServer.Fail(80008, "签名未完成");
        if (num(status, "photoCompleteControl") == 1 && !status.get("imageInfoPass").getAsBoolean()) throw new StandInServer.Fail(80009, "请完成反洗钱拍照");
        if (status.get("needFacePhoto").getAsBoolean() && !status.get("facePass").getAsBoolean()) throw new StandInServer.Fail(80010, "请完成人脸识别");
        o.addProperty("status", 20);
        giveApplyCode(o);
        return null;
    }

    /** The application code is the order number's digits after "AP"; an order keeps the one it was given. */
    private static void giveApplyCode(JsonObject o) {
        if (!o.has("applyCode")) o.addProperty("applyCode", "AP" + str(o, "orderNo").replaceAll("\\D", ""));
    }

    private static synchronized JsonObject policyStatus(JsonObject o) {
        if (num(o, "status") == 20) {
            long yearly = fee(o);
            int age = LongInsuranceRoutes.age(str(o.getAsJsonObject("holder"), "birthday"));
            o.addProperty("autoUnderwriteResult", yearly > 5000000 ? 2 : age >= 60 ? 3 : 1);
            o.addProperty("status", 0);
        }
        JsonObject state = new JsonObject();
        state.addProperty("status", num(o, "status"));
        state.addProperty("autoUnderwriteResult", num(o, "autoUnderwriteResult"));
        return state;
    }

    private static synchronized JsonObject pay(JsonObject o) {
        int st = (int) num(o, "status");
        if (!o.has("applyCode") || st != 0 && st != 4) throw new StandInServer.Fail(60001, st == 3 ? "订单已支付" : "订单当前不能支付");
        if (num(o, "autoUnderwriteResult") == 2 || num(o, "autoUnderwriteResult") == 5) throw new StandInServer.Fail(60002, "核保未通过，不能支付");
        JsonObject acc = o.getAsJsonObject("bankAccount");
        if (num(acc, "payType") == 1 && fee(o) > num(acc, "bankLimit")) {
            o.addProperty("status", 4);
            o.addProperty("payErrMsg", "超出银行单笔限额");
            return payStatus(2, "超出银行单笔限额");
        }
        o.addProperty("status", 2);
        o.remove("payErrMsg");
        return payStatus(3, "");
    }

    private static JsonObject payStatus(long code, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("code", code);
        p.addProperty("message", message);
        return p;
    }

    // ---- preview info: sign rows and remote status ----

    private static synchronized JsonObject info(JsonObject o) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"orderNo", "applyCode", "effectiveDate"}) info.addProperty(k, str(o, k));
        info.addProperty("lastSavedEditStep", num(o, "lastSavedEditStep"));
        info.addProperty("signType", num(o, "signType"));
        info.addProperty("holderPhone", str(o.getAsJsonObject("holder"), "phone"));
        info.add("specialContract", o.has("specialContract") ? o.get("specialContract") : new JsonArray());
        return status(o, info);
    }

    /** Fills signInfoForEdit (e-sign orders) and editInfo (RemoteStatus) into the given object. */
    private static JsonObject status(JsonObject o, JsonObject info) {
        JsonObject holder = o.getAsJsonObject("holder"), insured = o.getAsJsonObject("insured");
        JsonArray signs = new JsonArray();
        boolean signed = true;
        if (num(o, "signType") == 2) {
            boolean same = insured == null || str(insured, "certiNo").equals(str(holder, "certiNo"));
            boolean minor = insured != null && LongInsuranceRoutes.age(str(insured, "birthday")) < 18;
            signs.add(sign(o, 1, holder, same ? 3 : 1, same ? null : insured, minor ? 4 : 2, null, 5));
            signs.add(sign(o, 2, holder, 1));
            signs.add(sign(o, 4, holder, 1));
            if (o.has("questionnaire")) signs.add(sign(o, 5, holder, 1));
            for (JsonElement e : signs) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("signList")) signed &= p.getAsJsonObject().get("upload").getAsBoolean();
            }
        }
        info.add("signInfoForEdit", signs);
        boolean photos = true;
        for (JsonElement row : images(o)) photos &= row.getAsJsonObject().get("upload").getAsBoolean();
        JsonObject remote = new JsonObject();
        remote.addProperty("allowRemoteSign", num(o, "signType") == 2);
        remote.addProperty("signInfoPass", signed);
        remote.addProperty("imageInfoPass", photos);
        remote.addProperty("smsVerifyPass", o.has("smsVerified"));
        JsonObject config = o.getAsJsonObject("productGeneralConfigDTO");
        remote.addProperty("needFacePhoto", config != null && config.has("needFacePhoto") && config.get("needFacePhoto").getAsBoolean());
        remote.addProperty("facePass", o.has("facePass"));
        remote.addProperty("photoCompleteControl", fee(o) >= 2000000 ? 1 : 0);
        info.add("editInfo", remote);
        return info;
    }

    /** One SignInfo of the given paper type; signers are given as (person, signUserType) pairs. */
    private static JsonObject sign(JsonObject o, int paperType, Object... signers) {
        JsonObject s = new JsonObject();
        String template = "T" + paperType;
        s.addProperty("templateNo", template);
        s.addProperty("signPaperType", paperType);
        s.addProperty("caXml", "<template no=\"" + template + "\"/>");
        JsonArray list = new JsonArray();
        for (int i = 0; i < signers.length; i += 2) {
            JsonObject who = (JsonObject) signers[i], p = new JsonObject();
            int type = (Integer) signers[i + 1];
            if (who == null && type != 5) continue;
            String signNo = "S" + type;
            boolean up = SIGNS.containsKey(str(o, "orderNo") + "/" + template + "/" + signNo);
            p.addProperty("signNo", signNo);
            p.addProperty("signUserType", type);
            p.addProperty("signName", str(who, "realName"));
            p.addProperty("signCertiNo", str(who, "certiNo"));
            p.addProperty("signCertiType", who == null ? 1 : num(who, "certiType"));
            p.addProperty("upload", up);
            if (up) p.addProperty("signDate", LocalDate.now().toString());
            list.add(p);
        }
        s.add("signList", list);
        return s;
    }

    // ---- questionnaire ----

    /** Death/illness/medical needs (A-C) match the whole-life product, savings needs (D-F) the annuity. */
    private static JsonArray analyse(JsonObject questions) {
        Map<Long, JsonObject> found = new java.util.LinkedHashMap<>();
        JsonArray needs = questions == null || !questions.has("requiredInsurances") ? new JsonArray() : questions.getAsJsonArray("requiredInsurances");
        for (JsonElement e : needs) {
            JsonObject need = e.getAsJsonObject();
            long pid = "ABC".contains(str(need, "item")) ? 202 : 201;
            JsonObject p = LongInsuranceRoutes.product(pid), r = found.get(pid);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("productId", pid);
                r.addProperty("code", str(p, "code"));
                r.addProperty("name", str(p, "name"));
                r.add("coverageLimits", new JsonArray());
                found.put(pid, r);
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"amount", "coverYear", "coverYearType"}) c.addProperty(k, num(need, k));
            r.getAsJsonArray("coverageLimits").add(c);
            r.addProperty("amount", num(r, "amount") + num(need, "amount"));
            r.addProperty("coverYear", num(need, "coverYear"));
            r.addProperty("coverYearType", num(need, "coverYearType"));
        }
        JsonArray out = new JsonArray();
        found.values().forEach(out::add);
        return out;
    }

    // ---- face check and photos ----

    private static synchronized Object face(StandInServer.Request r) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"orderNo\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        String orderNo = m.find() ? m.group(1) : "";
        order(orderNo);
        int left = FACE_TRIES.getOrDefault(orderNo, 3);
        int start = body.indexOf("name=\"file\""), head = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = head < 0 ? -1 : body.indexOf("\r\n--", head + 4);
        boolean pass = left > 0 && end - head - 4 > 0;
        if (!pass) left = Math.max(0, left - 1);
        else order(orderNo).addProperty("facePass", true);
        FACE_TRIES.put(orderNo, left);
        JsonObject env = new JsonObject();
        env.addProperty("errCode", pass ? 0 : 70001);
        env.addProperty("errMsg", pass ? "" : "人脸比对未通过");
        env.addProperty("data", left);
        return new StandInServer.Raw("application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One row per person (holder, and the insured when another person) with the slots of the certificate. */
    private static JsonArray images(JsonObject o) {
        JsonArray rows = new JsonArray();
        JsonObject holder = o.getAsJsonObject("holder"), insured = o.getAsJsonObject("insured");
        addRow(rows, o, holder, "893");
        if (insured != null && !str(insured, "certiNo").equals(str(holder, "certiNo"))) addRow(rows, o, insured, "894");
        return rows;
    }

    private static void addRow(JsonArray rows, JsonObject o, JsonObject person, String biz) {
        if (person == null) return;
        int certType = (int) num(person, "certiType");
        String[] slots = certType == 1 ? new String[]{"identity_front", "Identity_back"} : certType == 12
                ? new String[]{"familyCard_holder", "familyCard_self"} : certType == 16 ? new String[]{"hmt_front", "hmt_back"} : new String[]{"other"};
        JsonObject row = new JsonObject();
        row.addProperty("realName", str(person, "realName"));
        row.addProperty("certificateType", certType);
        row.addProperty("certNo", str(person, "certiNo"));
        row.addProperty("imageBizType", biz);
        JsonArray list = new JsonArray();
        boolean all = true;
        for (int i = 0; i < slots.length; i++) {
            JsonObject img = new JsonObject();
            String serial = str(o, "orderNo") + "-" + biz + "-" + slots[i];
            boolean up = PHOTOS.containsKey(str(o, "orderNo") + "/" + serial);
            all &= up;
            img.addProperty("serialId", serial);
            img.addProperty("imageName", serial + ".jpg");
            img.addProperty("imageInfoType", slots[i]);
            img.addProperty("imageOrder", i + 1);
            img.addProperty("upload", up);
            img.addProperty("certiNo", str(person, "certiNo"));
            img.addProperty("orderNo", str(o, "orderNo"));
            img.addProperty("imageType", "jpg");
            img.addProperty("imageBizType", biz);
            list.add(img);
        }
        row.addProperty("upload", all);
        row.add("imageInfoList", list);
        rows.add(row);
    }

    private static Object image(byte[] bytes) {
        if (bytes == null) throw new StandInServer.Fail(404, "no such image", 404);
        return new StandInServer.Raw("image/png", bytes);
    }

    // ---- seeds ----

    private static JsonObject payType(int type, String desc) {
        JsonObject p = new JsonObject();
        p.addProperty("payType", type);
        p.addProperty("payTypeDesc", desc);
        return p;
    }

    private static synchronized JsonArray banks() {
        if (banks == null) banks = StandInServer.seed("lib-banks.json").getAsJsonArray();
        return banks;
    }

    static JsonObject bank(String code) {
        for (JsonElement b : banks()) {
            if (str(b.getAsJsonObject(), "bankCode").equals(code)) return b.getAsJsonObject();
        }
        throw new StandInServer.Fail(20004, "不支持的银行");
    }

    private static synchronized JsonArray push() {
        if (push == null) push = StandInServer.seed("lib-push.json").getAsJsonArray();
        return push;
    }
}
