/*
 * Stand-in for the quick-claim back end (QuickClaimApi, claim/quick-claim/...). Keeps the agent's
 * current application (accident, payee, images, treatments, signatures) in memory and moves its
 * status when it is applied, so the submit poll and the progress list see it. Seeds: qc-claims.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes registered here share one in-memory application at a time. The two check-agent routes
 * create it, numbered from a prefix, today's date and a counter. The accident, payee, image-list,
 * treatment and signature routes add fields to it through app(), which fails until an application
 * exists. apply marks it submitted and clears it. A seeded preclaim drops out of my-preclaims once
 * a submitted application names it. Uploaded images are held as MD5 hex strings keyed by id, and
 * done-image-uploading checks each image type set by quick-pay against the posted positions and
 * those ids.
 */
public final class QuickClaimRoutes {
    private static final String P = "claim/quick-claim/";
    private static final String[] STATUS = {"", "提交中", "不符合条件", "审核中", "已结案", "案件已撤销"};
    static final JsonObject SEED = StandInServer.seed("qc-claims.json").getAsJsonObject();
    static final Map<String, JsonObject> apps = new LinkedHashMap<>();
    static final Map<Integer, String> images = new LinkedHashMap<>();
    /** The last SMS code sent for a pre-claim (the stand-in sends no SMS). */
    public static volatile String lastSmsCode;
    static JsonObject current;
    static int seq;
    static int faceTries = 3;

    private QuickClaimRoutes() {
    }

    static void register(StandInServer s) {
        for (JsonElement e : SEED.getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            apps.put(a.get("applicationNo").getAsString(), a);
        }
        s.on(P + "check-agent-rights", r -> newApplication("AP"));
        s.on(P + "check-agent-preclaim-rights", r -> newApplication("YA"));
        s.on(P + "accident", QuickClaimRoutes::accident);
        s.on(P + "preclaim-accident", QuickClaimRoutes::preclaimAccident);
        s.on(P + "my-preclaims", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : SEED.getAsJsonArray("preclaims")) {
                if (!accepted(p.getAsJsonObject().get("preclaimNo").getAsString())) out.add(p);
            }
            return out;
        });
        s.on(P + "available-bank", r -> SEED.get("banks"));
        s.on(P + "quick-pay", QuickClaimRoutes::quickPay);
        s.on(P + "image", QuickClaimRoutes::image);
        s.on(P + "done-image-uploading", QuickClaimRoutes::doneImages);
        s.on(P + "treatment", QuickClaimRoutes::treatment);
        s.on(P + "config", r -> {
            JsonObject c = SEED.getAsJsonObject("signConfig").deepCopy();
            c.addProperty("businessId", app().get("applicationNo").getAsString());
            JsonObject person = app().getAsJsonObject("person");
            c.addProperty("needVerifyFace", r.intParam("claimDatumId", 0) == 2 && person != null
                    && person.get("needVerifyFace").getAsBoolean());
            return c;
        });
        s.on(P + "gen-e-signature", r -> {
            if (r.param("encData", "").isEmpty()) throw new StandInServer.Fail(83010, "签名数据为空");
            app().addProperty("sign" + r.intParam("claimDatumId", 0), r.param("encData"));
            return null;
        });
        s.on(P + "send-preclaim-sms", r -> {
            lastSmsCode = String.valueOf(100000 + (int) (Math.random() * 900000));
            return null;
        });
        s.on(P + "verify-preclaim-sms", r -> {
            if (lastSmsCode == null || !lastSmsCode.equals(r.param("code"))) throw new StandInServer.Fail(83020, "验证码错误");
            app().addProperty("smsVerified", true);
            return null;
        });
        s.on(P + "verify-face", r -> {
            if (filePart(r).length == 0) {
                faceTries = Math.max(0, faceTries - 1);
                throw new StandInServer.Fail(83030, "人脸识别未通过，剩余" + faceTries + "次");
            }
            return faceTries;
        });
        s.on(P + "apply", QuickClaimRoutes::apply);
        s.on(P + "application-status", QuickClaimRoutes::status);
        s.on(P + "my-applications", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> list = new ArrayList<>(apps.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).has("status")) out.add(summary(list.get(i)));
            }
            return out;
        });
        s.on(P + "search-hospitals", r -> page(SEED.getAsJsonArray("hospitals"), "hospitalName", r.param("hospitalName", ""),
                r.param("cityCode", ""), r));
        s.on(P + "search-accidents", r -> page(SEED.getAsJsonArray("diagnoses"), "accidentName", r.param("accidentName", ""), "", r));
        s.on(P + "share-closed-claim", r -> {
            JsonObject share = SEED.getAsJsonObject("shares").getAsJsonObject(r.param("claimNo", ""));
            if (share == null) throw new StandInServer.Fail(83040, "该案件暂不支持分享");
            return share;
        });
    }

    private static synchronized String newApplication(String prefix) {
        current = new JsonObject();
        String no = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", ++seq);
        current.addProperty("applicationNo", no);
        apps.put(no, current);
        return no;
    }

    static JsonObject app() {
        if (current == null) throw new StandInServer.Fail(83100, "请先申请理赔");
        return current;
    }

    private static Object accident(StandInServer.Request r) {
        JsonObject person = null;
        for (JsonElement e : SEED.getAsJsonArray("persons")) {
            JsonObject p = e.getAsJsonObject();
            boolean match = "C".equals(r.param("queryType"))
                    ? p.get("certiNo").getAsString().equalsIgnoreCase(r.param("certiNo", "")) && p.get("certiType").getAsInt() == r.intParam("certiType", 0)
                    : p.get("realName").getAsString().equals(r.param("realName")) && p.get("gender").getAsInt() == r.intParam("gender", -1)
                    && p.get("birthday").getAsString().equals(r.param("birthday"));
            if (match) person = p;
        }
        if (person == null) throw new StandInServer.Fail(83002, "未查询到出险人的有效保单");
        JsonObject accident = new JsonObject();
        accident.addProperty("date", r.param("date"));
        accident.addProperty("accidentType", r.intParam("accidentType", -1));
        accident.addProperty("traffic", r.intParam("traffic", -1));
        accident.add("result", repeated(r, "result"));
        accident.addProperty("desc", r.param("description"));
        accident.addProperty("invoiceAmount", r.param("totalInvoice"));
        return answerAccident(person, accident, null);
    }

    private static Object preclaimAccident(StandInServer.Request r) {
        for (JsonElement e : SEED.getAsJsonArray("preclaims")) {
            JsonObject pre = e.getAsJsonObject();
            if (pre.get("preclaimNo").getAsString().equals(r.param("preclaimNo"))
                    && pre.get("accidentCertiNo").getAsString().equalsIgnoreCase(r.param("certiNo", ""))
                    && pre.get("accidentCertiType").getAsInt() == r.intParam("certiType", 0)) {
                JsonObject person = personByCerti(pre.get("accidentCertiNo").getAsString());
                JsonObject accident = new JsonObject();
                accident.addProperty("date", pre.get("accidentDate").getAsString());
                accident.add("accidentType", pre.get("accidentType"));
                accident.add("traffic", pre.get("traffic"));
                accident.add("result", pre.get("result"));
                accident.add("desc", pre.get("desc"));
                accident.add("invoiceAmount", pre.get("invoiceAmount"));
                app().addProperty("preclaimNo", pre.get("preclaimNo").getAsString());
                return answerAccident(person, accident, person.getAsJsonArray("applicants").get(0).getAsJsonObject().get("phone").getAsString());
            }
        }
        throw new StandInServer.Fail(83003, "预赔案件号或证件信息有误");
    }

    private static JsonObject personByCerti(String certiNo) {
        for (JsonElement e : SEED.getAsJsonArray("persons")) {
            if (e.getAsJsonObject().get("certiNo").getAsString().equalsIgnoreCase(certiNo)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Object answerAccident(JsonObject person, JsonObject accident, String preclaimPhone) {
        JsonObject a = app();
        a.add("person", person);
        a.add("accident", accident);
        JsonObject p = new JsonObject();
        for (String k : Arrays.asList("realName", "gender", "birthday", "certiType", "certiNo")) p.add(k, person.get(k));
        JsonObject resp = new JsonObject();
        resp.add("accidentInfo", accident);
        resp.add("accidentPerson", p);
        resp.add("applicants", person.get("applicants"));
        resp.addProperty("preclaimApplicantPhone", preclaimPhone);
        resp.add("claimCustomerInfoNeeded", person.get("claimCustomerInfoNeeded"));
        return resp;
    }

    private static Object quickPay(StandInServer.Request r) {
        JsonObject a = app();
        if (!a.has("accident")) throw new StandInServer.Fail(83004, "请先填写出险信息");
        if (!"1".equals(r.param("taxResidentStatus"))) throw new StandInServer.Fail(83005, "仅中国税收居民可申请快速理赔");
        if (r.param("bankAccount", "").length() < 12) throw new StandInServer.Fail(83006, "请输入正确的银行账号");
        JsonObject payee = new JsonObject();
        for (String k : Arrays.asList("index", "certiValidTo", "realName", "certiNo", "phone", "bankCode", "bankAccount",
                "taxResidentStatus", "jobCode", "address", "kinship")) payee.addProperty(k, r.param(k));
        a.add("payee", payee);
        List<Integer> results = ints(a.getAsJsonObject("accident").getAsJsonArray("result"));
        String invoice = a.getAsJsonObject("accident").get("invoiceAmount").getAsString();
        int status = results.contains(3) || results.contains(4) || results.contains(5) ? 2
                : results.contains(2) ? 3 : "b5k".equals(invoice) ? 1 : 4;
        a.addProperty("qualification", status);
        JsonArray types = new JsonArray();
        if (status != 2) {
            types.add(type(new int[]{4}, "被保险人有效身份证明", 1, 0));
            if (!"0".equals(r.param("index"))) types.add(type(new int[]{5}, "申请人有效身份证明", 1, 1));
            types.add(type(new int[]{23}, "存折/卡", 0, 2));
            types.add(type(new int[]{9}, "医疗费发票", 0, 3));
            types.add(type(new int[]{results.contains(2) ? 11 : 10}, results.contains(2) ? "出院小结/住院病历" : "门诊病历", 0, 4));
        }
        a.add("imageTypes", types);
        JsonObject resp = new JsonObject();
        resp.addProperty("qualificationStatus", status);
        resp.add("imagePositions", types);
        resp.addProperty("isQualifiedForLonghua", false);
        return resp;
    }

    private static JsonObject type(int[] ids, String name, int certiType, int index) {
        JsonObject t = new JsonObject();
        JsonArray arr = new JsonArray();
        for (int id : ids) arr.add(id);
        t.add("datumIds", arr);
        t.addProperty("datumName", name);
        t.addProperty("certiType", certiType);
        t.addProperty("index", index);
        return t;
    }

    private static synchronized Object image(StandInServer.Request r) throws Exception {
        if ("DELETE".equals(r.method)) {
            if (images.remove(r.intParam("id", 0)) == null) throw new StandInServer.Fail(83007, "图片不存在");
            return null;
        }
        byte[] file = filePart(r);
        if (file.length == 0) throw new StandInServer.Fail(83008, "图片为空");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) md5.append(String.format("%02x", b));
        if (r.param("md5") != null && !md5.toString().equalsIgnoreCase(r.param("md5"))) throw new StandInServer.Fail(83009, "图片校验失败");
        int id = 1000 + images.size() + 1;
        while (images.containsKey(id)) id++;
        images.put(id, md5.toString());
        JsonObject resp = new JsonObject();
        resp.addProperty("id", id);
        return resp;
    }

    private static Object doneImages(StandInServer.Request r) {
        JsonObject a = app();
        JsonArray positions = JsonParser.parseString(r.param("positionsJson", "[]")).getAsJsonArray();
        JsonArray types = a.has("imageTypes") ? a.getAsJsonArray("imageTypes") : new JsonArray();
        for (JsonElement t : types) {
            boolean found = false;
            for (JsonElement p : positions) {
                JsonObject pos = p.getAsJsonObject();
                if (pos.get("datumIds").equals(t.getAsJsonObject().get("datumIds"))) {
                    for (JsonElement id : pos.getAsJsonArray("imageIds")) {
                        if (!images.containsKey(id.getAsInt())) throw new StandInServer.Fail(83011, "图片" + id + "未上传");
                    }
                    found = pos.getAsJsonArray("imageIds").size() > 0;
                }
            }
            if (!found) throw new StandInServer.Fail(83012, "请上传" + t.getAsJsonObject().get("datumName").getAsString());
        }
        a.add("images", positions);
        a.addProperty("longhua", r.param("isHospitalizedAtLonghua"));
        return null;
    }

    private static Object treatment(StandInServer.Request r) {
        JsonObject a = app();
        JsonObject t = JsonParser.parseString(r.param("treatmentJson", "{}")).getAsJsonObject();
        long total = 0;
        int inpatients = t.has("inpatientList") && t.get("inpatientList").isJsonArray() ? t.getAsJsonArray("inpatientList").size() : 0;
        for (String list : Arrays.asList("clinicList", "inpatientList")) {
            if (t.has(list) && t.get(list).isJsonArray()) {
                for (JsonElement e : t.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    if (!o.has("hospitalCode") || o.get("hospitalCode").isJsonNull()) throw new StandInServer.Fail(83013, "请选择就诊医院");
                    total += o.has("sumInvoiceAmount") ? o.get("sumInvoiceAmount").getAsLong() : 0;
                }
            }
        }
        if (total <= 0) throw new StandInServer.Fail(83014, "请填写发票金额");
        if (inpatients == 0 && total < 1000000 && a.has("qualification") && a.get("qualification").getAsInt() == 4) {
            throw new StandInServer.Fail(83001, "您的案件符合快速理赔条件，请拍照上传理赔材料");
        }
        a.add("treatments", t);
        return null;
    }

    private static Object apply(StandInServer.Request r) {
        JsonObject a = app();
        if (!a.has("accident") || !a.has("payee")) throw new StandInServer.Fail(83015, "理赔信息不完整");
        if (!a.has("images") && !a.has("treatments")) throw new StandInServer.Fail(83016, "请提交理赔材料");
        if (!a.has("sign2")) throw new StandInServer.Fail(83017, "请申请人签名");
        if (a.has("preclaimNo") && !a.has("smsVerified")) throw new StandInServer.Fail(83018, "请先完成短信验证");
        a.addProperty("status", 1);
        a.addProperty("applyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        current = null;
        return null;
    }

    /** Submitting (1) moves on at the first poll: to processing (3) with a claim number, or to not qualified (2). */
    private static synchronized Object status(StandInServer.Request r) {
        JsonObject a = apps.get(r.param("applicationNo", ""));
        if (a == null || !a.has("status")) throw new StandInServer.Fail(83019, "申请不存在");
        if (a.get("status").getAsInt() == 1 && a.has("polled")) {
            String account = a.getAsJsonObject("payee").get("bankAccount").getAsString();
            if (account.startsWith("0")) {
                a.addProperty("status", 2);
                a.addProperty("errMsg", "领款账户校验未通过");
            } else {
                a.addProperty("status", 3);
                a.addProperty("claimNo", "CL" + a.get("applicationNo").getAsString().substring(2));
            }
        }
        a.addProperty("polled", true);
        JsonObject s = new JsonObject();
        s.add("status", a.get("status"));
        s.add("errMsg", a.get("errMsg"));
        s.add("claimNo", a.get("claimNo"));
        return s;
    }

    private static JsonObject summary(JsonObject a) {
        if (a.has("statusName") && a.has("compensation")) return a;
        JsonObject s = new JsonObject();
        int status = a.get("status").getAsInt();
        s.add("claimNo", a.get("claimNo"));
        s.add("applicationNo", a.get("applicationNo"));
        s.add("applyDate", a.get("applyDate"));
        s.add("accidentRealName", a.getAsJsonObject("person").get("realName"));
        s.add("applicant", a.getAsJsonObject("payee").get("realName"));
        s.addProperty("status", status);
        s.addProperty("statusName", STATUS[status]);
        s.addProperty("compensation", 0);
        return s;
    }

    private static boolean accepted(String preclaimNo) {
        for (JsonObject a : apps.values()) {
            if (a.has("status") && a.has("preclaimNo") && preclaimNo.equals(a.get("preclaimNo").getAsString())) return true;
        }
        return false;
    }

    private static JsonArray page(JsonArray all, String field, String keyword, String cityCode, StandInServer.Request r) {
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().contains(keyword)
                    && (cityCode.isEmpty() || o.getAsJsonObject("cityInfo").get("code").getAsString().equals(cityCode))) hits.add(e);
        }
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = (Math.max(1, r.intParam("pageNum", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + size); i++) out.add(hits.get(i));
        return out;
    }

    private static JsonArray repeated(StandInServer.Request r, String key) {
        JsonArray out = new JsonArray();
        for (String pair : r.bodyText().split("&")) {
            if (pair.startsWith(key + "=")) out.add(Integer.parseInt(pair.substring(key.length() + 1)));
        }
        return out;
    }

    private static List<Integer> ints(JsonArray arr) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : arr) out.add(e.getAsInt());
        return out;
    }

    /** The bytes of the multipart part named "file" (empty when there is none). */
    static byte[] filePart(StandInServer.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return new byte[0];
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return new byte[0];
    }
}
