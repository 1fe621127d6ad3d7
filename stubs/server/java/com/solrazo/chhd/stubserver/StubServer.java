// Stand-in for the app's API server (every call of UserService and HomeService) and for OSS object
// storage (PUT/GET /<bucket>/<key>, path-style): state in memory, seeded from
// stubs/server/seed.json. Answers are {"code":0,"msg":"成功","data":...}; code 1 is a refusal.
package com.solrazo.chhd.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String[] STATUS_NAMES = {"", "候诊中", "问诊中", "待随访", "随访中", "已结束"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CODE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern AGO = Pattern.compile("\\{ago:(\\d+)\\}");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> doctor id
    private final Random random = new Random();
    private HttpServer http;

    /** A refusal: code 1 with msg in the envelope, or an HTTP status when http != 200. */
    private static class Fail extends RuntimeException {
        final int http;

        Fail(int http, String msg) {
            super(msg);
            this.http = http;
        }

        Fail(String msg) {
            this(200, msg);
        }
    }

    /** One API request: query parameters and the JSON or form body. */
    private static class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        /** A parameter from the body, else from the query; arrays and objects as JSON text. */
        String p(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return query.get(key);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key) {
            String v = p(key);
            if (v == null || v.trim().isEmpty() || v.equals("null")) throw new Fail("参数不完整：" + key);
            return v.trim();
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.load();
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18200);
        System.out.println("Stand-in server on " + s.url() + "  (seed: stubs/server/seed.json)");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- accessors for tests ----

    /** Back to the seed, so that each test starts from the same state. */
    public synchronized void reset() throws IOException {
        tables.clear();
        objects.clear();
        objectTypes.clear();
        smsCodes.clear();
        tokens.clear();
        load();
    }

    /** The live rows of a table: doctors, inquiries, drugInquiries, drugs, prescriptions, orders, bills, evaluations, templates, phrases. */
    public List<JsonObject> table(String name) {
        return tables.get(name);
    }

    /** The last SMS code issued for the phone and not yet used. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A stored OSS object by its path "/<bucket>/<key>", or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    /** Issues a token for the doctor with this phone, as a successful /sys/login does. */
    public synchronized String login(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(doctorByPhone(phone), "id"));
        return token;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/sys/") || path.startsWith("/api-")) {
                api(ex, path);
            } else {
                oss(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized void api(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            r.body = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            for (Map.Entry<String, String> f : form.entrySet()) r.body.addProperty(f.getKey(), f.getValue());
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (path.startsWith("/api-") && !path.contains("/anon/") && !tokens.containsKey(token(ex))) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            JsonElement data = route(path, r);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "成功");
            if (data != null) answer.add("data", data);
        } catch (Fail f) {
            status = f.http;
            answer.addProperty("code", f.http == 200 ? 1 : f.http);
            answer.addProperty("msg", f.getMessage());
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + text + " -> " + status + " " + answer.get("msg").getAsString());
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The token from "Authorization: Bearer <token>" or a bare "Authorization: <token>". */
    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return "";
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
    }

    private synchronized void oss(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        // Any PUT is stored under its path with no signature or bucket check, unlike OSS, which
        // answers NoSuchBucket for a bucket that does not exist and needs signed requests to write
        // to a private bucket.
        if (method.equals("PUT")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(path, bytes);
            objectTypes.put(path, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", etag(bytes));
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            ex.sendResponseHeaders(200, -1);
            System.out.println("OSS PUT " + path + " (" + bytes.length + " bytes)");
            return;
        }
        byte[] bytes = objects.get(path);
        // Only GET and PUT are served. DELETE and HEAD get 405 MethodNotAllowed here, or 404
        // NoSuchKey when the key is absent, unlike OSS, which deletes the object or returns just
        // its headers.
        if (bytes == null || !method.equals("GET")) {
            String code = bytes == null ? "NoSuchKey" : "MethodNotAllowed";
            send(ex, bytes == null ? 404 : 405, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                    + code + "</Code><Message>" + code + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.getResponseHeaders().set("ETag", etag(bytes));
        // The whole object is always sent and a Range header is ignored, unlike OSS, which answers
        // a range request with 206 and just the requested bytes.
        send(ex, 200, objectTypes.get(path), bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String etag(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- API ----

    private JsonElement route(String path, Req r) {
        if (path.startsWith("/sys/")) return sys(path, r);
        if (path.startsWith("/api-d/app/dChat/")) return phrases(path, r);
        if (path.startsWith("/api-d/web/doctor/userPrescripTpl/")) return templates(path, r);
        if (path.startsWith("/api-d/app/doctor/userPrescrip/")) return prescriptions(path, r);
        if (path.startsWith("/api-p/app/patient/interrogation/")) return inquiries(path, r);
        if (path.startsWith("/api-dr/app/drugs/")) return drugstore(path, r);
        String dUserId = r.p("dUserId");
        if (path.equals("/api-d/app/doctor/bill/billPage")) {
            return page(newest(select("bills", o -> eq(o, "dUserId", dUserId))), r);
        }
        if (path.equals("/api-p/app/patient/evaluate/queryEvaluateByDId")) {
            return page(newest(select("evaluations", o -> eq(o, "dUserId", dUserId))), r);
        }
        return doctor(path, r);
    }

    private JsonElement sys(String path, Req r) {
        switch (path) {
            case "/sys/getCode": {
                String phone = r.p("phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("手机号码格式错误");
                if (doctorByPhone(phone) == null) throw new Fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "/sys/verifyCode":
                if (!Objects.equals(r.p("code"), smsCodes.get(r.p("phone")))) throw new Fail("验证码错误");
                return null;
            case "/sys/login": {
                String phone = r.need("username"), secret = r.p("password");
                JsonObject d = doctorByPhone(phone);
                if (d == null) throw new Fail("该手机号未注册");
                if ("sms".equals(r.p("auth_type"))) {
                    if (secret == null || !secret.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
                    smsCodes.remove(phone);
                } else if (!"pwd".equals(r.p("auth_type"))) {
                    throw new Fail("不支持的登录方式");
                } else if (!Objects.equals(secret, str(d, "password"))) {
                    throw new Fail("密码错误");
                }
                JsonObject user = new JsonObject();
                user.add("id", d.get("id"));
                user.add("phone", d.get("phone"));
                user.add("accId", d.get("accId"));
                user.add("accToken", d.get("accToken"));
                JsonObject o = new JsonObject();
                o.addProperty("access_token", login(phone));
                o.addProperty("token_type", "bearer");
                o.add("user", user);
                return o;
            }
        }
        throw new Fail(404, "接口不存在");
    }

    private JsonElement doctor(String path, Req r) {
        if (path.equals("/api-d/anon/doctor/findByPhone2")) {
            JsonObject d = doctorByPhone(r.p("phone"));
            if (d == null) throw new Fail("用户不存在");
            JsonObject o = new JsonObject();
            o.add("userId", d.get("id"));
            o.add("phone", d.get("phone"));
            return o;
        }
        boolean price = path.startsWith("/api-d/app/doctor/price/");
        if (!price && !path.startsWith("/api-d/app/doctor/user/") && !path.startsWith("/api-d/web/dUser/")) {
            throw new Fail(404, "接口不存在");
        }
        JsonObject d = row("doctors", r.p(price ? "dUserId" : "id"));
        if (d == null) throw new Fail("医生不存在");
        switch (path) {
            case "/api-d/app/doctor/user/info": {
                JsonObject o = d.deepCopy();
                o.remove("password");
                return o;
            }
            case "/api-d/app/doctor/user/changeStatus": {
                int status = Integer.parseInt(r.need("status"));
                if (status < 1 || status > 3) throw new Fail("状态错误");
                d.addProperty("status", status);
                return null;
            }
            case "/api-d/web/dUser/changeHeadPhoto":
                d.addProperty("headPhoto", r.need("url"));
                return null;
            case "/api-d/web/dUser/changeSignature":
                d.addProperty("signature", r.need("url"));
                return null;
            case "/api-d/app/doctor/price/getPriceByDuserId": {
                JsonObject o = new JsonObject();
                o.add("dUserId", d.get("id"));
                o.add("servicePrice", d.get("servicePrice"));
                return o;
            }
            case "/api-d/app/doctor/price/updatePrice": {
                BigDecimal value;
                try {
                    value = new BigDecimal(r.need("servicePrice"));
                } catch (NumberFormatException e) {
                    throw new Fail("价格格式错误");
                }
                if (value.compareTo(new BigDecimal("0.01")) < 0) throw new Fail("服务价格不能低于0.01元");
                d.addProperty("servicePrice", value.setScale(2, RoundingMode.HALF_UP).toPlainString());
                return null;
            }
            case "/api-d/app/doctor/user/updateDuserAndSpec": {
                JsonArray tags = new JsonArray();
                JsonElement sent = r.body.get("tags");
                if (sent != null && sent.isJsonArray()) {
                    for (JsonElement t : sent.getAsJsonArray()) {
                        String label = str(t.getAsJsonObject(), "specLabel");
                        if (label != null && !label.trim().isEmpty()) {
                            JsonObject tag = new JsonObject();
                            tag.addProperty("specLabel", label.trim());
                            tags.add(tag);
                        }
                    }
                }
                d.addProperty("infoDesc", r.p("infoDesc"));
                d.addProperty("specDesc", r.p("specDesc"));
                d.add("tags", tags);
                return null;
            }
        }
        throw new Fail(404, "接口不存在");
    }

    /** The patients' consultations. */
    private JsonElement inquiries(String path, Req r) {
        if (path.endsWith("/changeStatusById")) {
            JsonObject q = row("inquiries", r.p("id"));
            if (q == null) throw new Fail("问诊不存在");
            int status = Integer.parseInt(r.need("inquiryStatus"));
            if (status < 1 || status > 5) throw new Fail("状态错误");
            if (status == 4 && q.get("inquiryStatus").getAsInt() == 3) {
                q.addProperty("followCount", (q.has("followCount") ? q.get("followCount").getAsInt() : 0) + 1);
            }
            q.addProperty("inquiryStatus", status);
            q.addProperty("inquiryStatusName", STATUS_NAMES[status]);
            if (r.p("lastNews") != null) q.addProperty("lastNews", r.p("lastNews"));
            return null;
        }
        if (!path.endsWith("/getListByDUserIdAndStatus") && !path.endsWith("/getListByDUserIdAndVisit")) {
            throw new Fail(404, "接口不存在");
        }
        String status = r.p("status") != null ? r.p("status") : path.endsWith("Visit") ? "3,4" : "";
        List<String> statuses = Arrays.asList(status.split(","));
        String dUserId = r.p("dUserId"), name = r.p("inquiryName");
        return list(newest(select("inquiries", q -> eq(q, "dUserId", dUserId)
                && statuses.contains(str(q, "inquiryStatus"))
                && (name == null || str(q, "inquiryName").contains(name)))));
    }

    /** The drugstores' consultations and the drug catalogue. */
    private JsonElement drugstore(String path, Req r) {
        switch (path) {
            case "/api-dr/app/drugs/interrogation/list": {
                String dUserId = r.p("dUserId"), status = r.p("status");
                return list(newest(select("drugInquiries", q -> eq(q, "dUserId", dUserId) && eq(q, "inquiryStatus", status))));
            }
            case "/api-dr/app/drugs/interrogation/update": {
                String dAccId = r.need("dAccId"), hAccId = r.need("hAccId");
                int status = Integer.parseInt(r.need("status"));
                List<JsonObject> open = select("drugInquiries", q -> eq(q, "dAccid", dAccId) && eq(q, "hAccid", hAccId)
                        && q.get("inquiryStatus").getAsInt() < 3);
                if (open.isEmpty()) throw new Fail("咨询不存在或已结束");
                for (JsonObject q : open) q.addProperty("inquiryStatus", status);
                return null;
            }
            case "/api-dr/app/drugs/queryPageByName": {
                String name = r.p("name") == null ? "" : r.p("name").trim().toLowerCase();
                return page(select("drugs", d -> str(d, "name").toLowerCase().contains(name)), r);
            }
        }
        throw new Fail(404, "接口不存在");
    }

    /** Prescriptions and the drug orders they make. */
    private JsonElement prescriptions(String path, Req r) {
        String dUserId = r.p("dUserId");
        switch (path) {
            case "/api-d/app/doctor/userPrescrip/addPrescrip":
                return addPrescription(r, "dPrescripDetails");
            case "/api-d/app/doctor/userPrescrip/addPrescripByStore":
                return addPrescription(r, "list");
            case "/api-d/app/doctor/userPrescrip/pageByDUserId":
                return page(newest(select("prescriptions", p -> eq(p, "dUserId", dUserId))), r);
            case "/api-d/app/doctor/userPrescrip/page2": {
                String inquiryId = r.need("inquiryId");
                return page(newest(select("prescriptions", p -> eq(p, "inquiryId", inquiryId))), r);
            }
            case "/api-d/app/doctor/userPrescrip/storePage": {
                String hUserId = r.need("hUserId");
                return page(newest(select("prescriptions", p -> eq(p, "dUserId", dUserId) && eq(p, "hUserId", hUserId))), r);
            }
            case "/api-d/app/doctor/userPrescrip/selectOrder":
                return page(newest(select("orders", o -> eq(o, "dUserId", dUserId))), r);
        }
        throw new Fail(404, "接口不存在");
    }

    private JsonElement addPrescription(Req r, String drugsKey) {
        for (String k : new String[]{"dUserId", "inquiryId", "diagnose", "illness", "mainSuit", "signature"}) r.need(k);
        if (row("doctors", r.p("dUserId")) == null) throw new Fail("医生不存在");
        JsonElement drugs = r.body.get(drugsKey);
        if (drugs == null || !drugs.isJsonArray() || drugs.getAsJsonArray().size() == 0) throw new Fail("请添加药品");
        String now = LocalDateTime.now().format(TIME), stamp = LocalDateTime.now().format(CODE_TIME);
        JsonObject p = r.body.deepCopy();
        p.remove(drugsKey);
        p.add("list", drugs);
        p.addProperty("id", nextId("prescriptions"));
        p.addProperty("prescripCode", "CF" + stamp + p.get("id").getAsString());
        p.addProperty("createTime", now);
        tables.get("prescriptions").add(p);

        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement d : drugs.getAsJsonArray()) {
            String price = str(d.getAsJsonObject(), "unitPrice"), count = str(d.getAsJsonObject(), "count");
            total = total.add(new BigDecimal(price == null ? "0" : price).multiply(new BigDecimal(count == null ? "1" : count)));
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId("orders"));
        order.add("dUserId", p.get("dUserId"));
        order.addProperty("orderCode", "DD" + stamp + order.get("id").getAsString());
        order.add("prescripCode", p.get("prescripCode"));
        order.addProperty("totalPrice", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.add("list", drugs.deepCopy());
        order.addProperty("createTime", now);
        tables.get("orders").add(order);
        return null;
    }

    private JsonElement templates(String path, Req r) {
        String dUserId = r.need("dUserId");
        if (path.endsWith("/list")) return list(select("templates", t -> eq(t, "dUserId", dUserId)));
        if (!path.endsWith("/addTpl")) throw new Fail(404, "接口不存在");
        String name = r.need("name");
        JsonElement drugs = r.body.get("list");
        if (drugs == null || !drugs.isJsonArray() || drugs.getAsJsonArray().size() == 0) throw new Fail("模板中没有药品");
        if (!select("templates", t -> eq(t, "dUserId", dUserId) && eq(t, "name", name)).isEmpty()) throw new Fail("模板名称已存在");
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId("templates"));
        t.addProperty("dUserId", dUserId);
        t.addProperty("name", name);
        t.add("list", drugs);
        t.addProperty("createTime", LocalDateTime.now().format(TIME));
        tables.get("templates").add(t);
        return null;
    }

    /** The doctor's common phrases. */
    private JsonElement phrases(String path, Req r) {
        switch (path) {
            case "/api-d/app/dChat/selectByDUserId": {
                String dUserId = r.p("dUserId");
                return list(select("phrases", o -> eq(o, "dUserId", dUserId)));
            }
            case "/api-d/app/dChat/add": {
                JsonObject o = new JsonObject();
                o.addProperty("id", nextId("phrases"));
                o.addProperty("dUserId", r.need("dUserId"));
                o.addProperty("msg", r.need("msg"));
                o.addProperty("createTime", LocalDateTime.now().format(TIME));
                tables.get("phrases").add(o);
                return null;
            }
            case "/api-d/app/dChat/update": {
                JsonObject o = row("phrases", r.p("id"));
                if (o == null) throw new Fail("常用语不存在");
                if (r.p("doctorId") != null && !eq(o, "dUserId", r.p("doctorId"))) throw new Fail("无权修改该常用语");
                o.addProperty("msg", r.need("msg"));
                return null;
            }
            case "/api-d/app/dChat/delete": {
                JsonObject o = row("phrases", r.p("id"));
                if (o == null) throw new Fail("常用语不存在");
                tables.get("phrases").remove(o);
                return null;
            }
        }
        throw new Fail(404, "接口不存在");
    }

    // ---- table helpers ----

    private List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : tables.get(table)) if (filter.test(o)) out.add(o);
        return out;
    }

    /** Newest first by createTime ("yyyy-MM-dd HH:mm:ss" sorts as text). */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createTime"))).reversed());
        return rows;
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** Page number from 1, size from "limit" (or "size", default 10). */
    private static JsonObject page(List<JsonObject> rows, Req r) {
        int size = Math.max(1, Integer.parseInt(r.p("limit") != null ? r.p("limit") : r.p("size") != null ? r.p("size") : "10"));
        int current = Math.max(1, r.p("page") != null ? Integer.parseInt(r.p("page")) : 1);
        JsonObject o = new JsonObject();
        o.add("records", list(rows.subList(Math.min(rows.size(), (current - 1) * size), Math.min(rows.size(), current * size))));
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", current);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        return o;
    }

    private JsonObject row(String table, String id) {
        List<JsonObject> found = select(table, o -> eq(o, "id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject doctorByPhone(String phone) {
        List<JsonObject> found = select("doctors", o -> eq(o, "phone", phone));
        return found.isEmpty() ? null : found.get(0);
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonObject o : tables.get(table)) max = Math.max(max, o.get("id").getAsInt());
        return max + 1;
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return Objects.equals(str(o, key), value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- seed ----

    /**
     * Each table in the seed is a list of rows, or {"count":n,"rows":[...]}: n rows made from the
     * given ones in turn. In strings "{i}" is the row number, "{base}" this server's URL and
     * "{ago:N}" a time N minutes (times the round through the rows) before now. Rows without "id"
     * get their row number. Seeded .png URLs on this server are stored as generated pictures.
     */
    private void load() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            JsonArray rows = t.getValue().isJsonArray() ? t.getValue().getAsJsonArray() : t.getValue().getAsJsonObject().getAsJsonArray("rows");
            int count = t.getValue().isJsonArray() ? rows.size() : t.getValue().getAsJsonObject().get("count").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (int k = 0; k < count; k++) {
                JsonObject row = fill(rows.get(k % rows.size()), k + 1, k / rows.size() + 1).getAsJsonObject();
                if (!row.has("id")) row.addProperty("id", k + 1);
                list.add(row);
            }
            tables.put(t.getKey(), list);
        }
        for (JsonObject q : tables.get("inquiries")) {
            q.addProperty("inquiryStatusName", STATUS_NAMES[q.get("inquiryStatus").getAsInt()]);
        }
    }

    private JsonElement fill(JsonElement e, int i, int round) throws IOException {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), fill(m.getValue(), i, round));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement m : e.getAsJsonArray()) a.add(fill(m, i, round));
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString().replace("{i}", String.valueOf(i)).replace("{base}", url());
        Matcher m = AGO.matcher(s);
        if (m.matches()) s = LocalDateTime.now().minusMinutes(Long.parseLong(m.group(1)) * round).format(TIME);
        if (s.startsWith(url() + "/") && s.endsWith(".png") && !objects.containsKey(s.substring(url().length()))) {
            objects.put(s.substring(url().length()), picture(s.hashCode()));
            objectTypes.put(s.substring(url().length()), "image/png");
        }
        return new JsonPrimitive(s);
    }

    /** A small one-colour PNG. */
    private static byte[] picture(int colour) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color((colour & 0x7f7f7f) | 0x404040));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
