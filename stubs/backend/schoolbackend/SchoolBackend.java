/*
 * A stand-in for the school backend (the real one is not available here), for tests and manual
 * runs of the parent app. It serves BASE?serviceName=NAME[&key=value...] at /qpass/service from
 * the made-up data in stubs/backend/school.json; every answer is computed from that data and the
 * request. State (sessions, feedback, comments, test submissions, transactions, accesses) is kept
 * in memory only. Run: java schoolbackend.SchoolBackend [port=8080] [dataFile].
 */
package schoolbackend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolBackend {
    public static final String DEFAULT_DATA = "stubs/backend/school.json";
    static final String INVALID = "Invalid qPass Id or password";
    static final Set<String> NOT_KB = Set.of("EXAM", "CLASSROOM", "DAILYWORK", "ASSIGNMENT", "SCHEDULE");
    static final Set<String> WRITES = Set.of("authenticate", "addSibling", "onlinePayementRequest", "paymentLink");
    static final Set<String> SERVICES = Set.of("authenticate", "logout", "addSibling", "fee", "onlinePayements",
            "onlinePayementRequest", "paymentLink", "remarks", "transport", "timetable", "hostel", "exams", "assessments",
            "monthsummary", "notifications", "iit", "feedback", "comments", "knowledgebasehome", "topics", "knowledgebase",
            "todayschedule", "oqTests", "oqPaper", "joinLive", "entityaccessed");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> txns = new HashMap<>();
    private final Map<String, String> descriptions = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> accesses = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private int seq;

    record Session(JsonObject parent, String deviceId) {}

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private SchoolBackend(int port, String dataFile) throws IOException {
        db = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SchoolBackend start(int port) { return start(port, DEFAULT_DATA); }

    public static SchoolBackend start(int port, String dataFile) {
        try {
            return new SchoolBackend(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        SchoolBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("School backend stand-in at " + b.baseUrl());
    }

    private String host() { return "http://localhost:" + server.getAddress().getPort(); }
    public String baseUrl() { return host() + "/qpass/service"; }
    public void stop() { server.stop(0); }
    /** The raw query strings of all requests, in order of arrival. */
    public List<String> received() { synchronized (received) { return new ArrayList<>(received); } }
    /** "sid|entityId|entityType" of every entityaccessed call. */
    public List<String> accesses() { synchronized (accesses) { return new ArrayList<>(accesses); } }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        received.add(query == null ? "" : query);
        int code = 200;
        String type = "application/json", out;
        try {
            Map<String, String> p = params(query);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/qpass/service")) {
                out = GSON.toJson(service(ex, p));
            } else if (path.equals("/qpass/pay")) {
                out = payPage(p);
                type = "text/html";
            } else {
                throw new Fail(404, "no such path " + path);
            }
        } catch (Fail f) {
            code = f.code;
            out = GSON.toJson(wrap("error", new JsonPrimitive(f.getMessage())));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException
                 | NumberFormatException | DateTimeParseException e) {
            code = 400;
            out = GSON.toJson(wrap("error", new JsonPrimitive("bad request: " + e.getMessage())));
        } catch (RuntimeException e) {
            code = 500;
            out = GSON.toJson(wrap("error", new JsonPrimitive(String.valueOf(e))));
        }
        byte[] bytes = out.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
            }
        }
        return p;
    }

    static String dec(String s) { // the app percent-encodes values; '+' stays a plus
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- services ----

    private JsonElement service(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.get("serviceName");
        if (name == null) throw new Fail(400, "serviceName missing");
        if (!SERVICES.contains(name)) throw new Fail(404, "unknown service " + name);
        String method = ex.getRequestMethod();
        boolean put = method.equals("PUT") || method.equals("POST");
        if (WRITES.contains(name) && !put) throw new Fail(400, name + " needs PUT with a JSON body");
        JsonObject body = put ? JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject() : null;
        if (name.equals("authenticate")) return authenticate(body);

        String token = ex.getRequestHeaders().getFirst("token");
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Fail(401, "missing or unknown session token");
        if (name.equals("logout")) {
            sessions.remove(token);
            JsonObject out = wrap("students", new JsonArray());
            out.addProperty("msg", "You are logged out");
            return out;
        }
        if (name.equals("addSibling")) return addSibling(body, s, token);

        String sid = ex.getRequestHeaders().getFirst("sid");
        if (!isChild(s, sid)) throw new Fail(403, "sid " + sid + " is not a child of this parent");
        JsonObject st = student(sid), profile = st.getAsJsonObject("profile");
        JsonObject cls = obj(db.getAsJsonObject("classes"), str(profile, "clss"));
        List<JsonObject> items = objects(list(cls, "knowledge"));
        switch (name) {
            case "fee": return fee(st);
            case "onlinePayements": return wrap("transactions", list(st, "transactions"));
            case "onlinePayementRequest": return pay(body, s, sid, false);
            case "paymentLink": return pay(body, s, sid, true);
            case "remarks": case "transport": case "timetable": return wrap("remarks", list(st, name));
            case "hostel": return st.has("hostel") ? st.get("hostel") : wrap("enrolled", new JsonPrimitive(false));
            case "exams": case "assessments": return wrap("examSchedules", list(st, name));
            case "monthsummary": return wrap("attendance", list(st, "months"));
            case "notifications": return wrap("notifications", list(st, "notifications"));
            case "iit": return wrap("quizeMarks", list(st, "quizeMarks"));
            case "feedback":
                if (put) list(st, "feedback").add(stamp(body, sid));
                return wrap("feedbackItems", list(st, "feedback"));
            case "comments": {
                String id = put ? str(body, "entityId") : p.get("entityId");
                if (id == null) throw new Fail(400, "entityId missing");
                if (put) list(db, "comments").add(stamp(body, sid));
                JsonArray thread = new JsonArray();
                for (JsonObject c : objects(list(db, "comments"))) if (same(id, str(c, "entityId"))) thread.add(c);
                return wrap("feedbackItems", thread);
            }
            case "knowledgebasehome": {
                List<JsonObject> kb = new ArrayList<>();
                for (JsonObject it : items) if (!NOT_KB.contains(String.valueOf(str(it, "itemType")).toUpperCase(Locale.ROOT))) kb.add(it);
                JsonObject out = wrap("knowledgeItems", heads(kb, "itemType", "itemType"));
                out.add("subjectsList", heads(kb, "subject", "subject"));
                return out;
            }
            case "topics":
                return wrap("knowledgeItems", heads(filter(items, p, "itemType", "subject"), "topic", "itemType", "subject", "topic"));
            case "knowledgebase": {
                List<JsonObject> found = filter(items, p, "itemType", "subject", "topic", "subtopic");
                JsonArray subjects = new JsonArray();
                subjects.add("ALL");
                for (JsonElement h : heads(found, "subject")) subjects.add(h.getAsJsonObject().get("title"));
                JsonObject out = wrap("knowledgeItems", show(found));
                out.add("subjects", subjects);
                return out;
            }
            case "todayschedule": {
                String date = p.get("date");
                String day = (date == null ? LocalDate.now() : LocalDate.parse(date, DAY)).getDayOfWeek().name();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject it : items) {
                    if (!"SCHEDULE".equalsIgnoreCase(str(it, "itemType"))) continue;
                    for (JsonElement d : list(it, "days")) if (day.equalsIgnoreCase(d.getAsString())) { found.add(it); break; }
                }
                return wrap("knowledgeItems", show(found));
            }
            case "oqTests": {
                JsonArray out = new JsonArray();
                for (JsonObject t : objects(list(cls, "tests"))) {
                    JsonElement sub = obj(st, "submissions").get(str(t, "quizeId"));
                    JsonObject o = sub == null ? new JsonObject() : sub.getAsJsonObject().deepCopy();
                    for (String k : new String[]{"quizeId", "title", "startDate", "endDate"}) if (t.has(k)) o.add(k, t.get(k));
                    o.addProperty("marks", num(total(t)));
                    out.add(o);
                }
                return out;
            }
            case "oqPaper": return put ? submit(body, st, cls, sid) : paper(p, st, cls);
            case "joinLive": {
                String id = need(p, "entityId");
                for (JsonObject it : items) {
                    String url = str(it, "meetingUrl");
                    if (url != null && same(id, str(it, "id"))) {
                        return new JsonPrimitive(url + (url.contains("?") ? "&" : "?") + "name="
                                + URLEncoder.encode(str(profile, "name"), UTF_8).replace("+", "%20"));
                    }
                }
                throw new Fail(404, "no live meeting " + id);
            }
            case "entityaccessed":
                accesses.add(sid + "|" + need(p, "entityId") + "|" + p.get("entityType"));
                return new JsonObject();
            default: throw new Fail(404, "unknown service " + name);
        }
    }

    private JsonObject authenticate(JsonObject body) {
        for (JsonObject parent : objects(list(db, "parents"))) {
            if (String.valueOf(str(body, "qpassId")).trim().equalsIgnoreCase(str(parent, "qpassId"))
                    && Objects.equals(str(body, "password"), str(parent, "password"))) {
                String token = newToken();
                Session s = new Session(parent, str(body, "deviceId"));
                sessions.put(token, s);
                return profileList(s, token);
            }
        }
        return invalid();
    }

    private JsonObject addSibling(JsonObject body, Session s, String token) {
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("students").entrySet()) {
            JsonObject child = e.getValue().getAsJsonObject();
            if (child.has("password") && Objects.equals(str(body, "password"), str(child, "password"))
                    && String.valueOf(str(body, "qpassId")).trim().equalsIgnoreCase(str(child.getAsJsonObject("profile"), "qpassId"))) {
                if (!isChild(s, e.getKey())) list(s.parent(), "students").add(e.getKey());
                return profileList(s, token);
            }
        }
        return invalid();
    }

    static JsonObject invalid() {
        JsonObject out = wrap("students", new JsonArray());
        out.addProperty("msg", INVALID);
        out.addProperty("instantMessage", INVALID);
        return out;
    }

    private JsonObject profileList(Session s, String token) {
        JsonObject out = db.getAsJsonObject("school").deepCopy(), parent = s.parent();
        if (parent.has("theme")) obj(out, "menuItems").add("theme", parent.get("theme"));
        if (parent.has("appMenu")) out.add("appMenu", parent.get("appMenu").deepCopy());
        if (parent.has("appId")) out.add("appId", parent.get("appId"));
        out.add("qPassId", parent.get("qpassId"));
        out.addProperty("token", token);
        out.addProperty("parentAppDeviceId", s.deviceId());
        out.addProperty("lastUpdated", LocalDate.now().format(DAY));
        out.addProperty("msg", "");
        JsonArray students = new JsonArray();
        for (JsonElement sid : list(parent, "students")) {
            JsonObject p = student(sid.getAsString()).getAsJsonObject("profile").deepCopy();
            p.add("sid", sid);
            p.addProperty("sessionToken", newToken());
            students.add(p);
        }
        out.add("students", students);
        return out;
    }

    private static JsonObject fee(JsonObject st) {
        JsonObject f = obj(st, "fee").deepCopy();
        double fees = sum(list(f, "fees")), paid = sum(list(f, "payments"));
        f.addProperty("totalFee", num(fees));
        f.addProperty("totalPayment", num(paid));
        f.addProperty("totalDue", num(fees - paid));
        return f;
    }

    private JsonObject pay(JsonObject body, Session s, String sid, boolean link) {
        String forSid = str(body, "sid") == null ? sid : str(body, "sid");
        if (!isChild(s, forSid)) throw new Fail(403, "sid " + forSid + " is not a child of this parent");
        String amount = str(body, "amount");
        if (amount == null || !(Double.parseDouble(amount.trim()) > 0)) throw new Fail(400, "amount must be positive");
        amount = amount.trim();
        JsonObject st = student(forSid), profile = st.getAsJsonObject("profile");
        String txnid = "QP" + System.currentTimeMillis() + (++seq);
        JsonObject t = new JsonObject();
        t.addProperty("txnid", txnid);
        t.addProperty("date", LocalDate.now().format(DAY));
        t.addProperty("amount", amount);
        t.addProperty("status", "initiated");
        list(st, "transactions").add(t);
        txns.put(txnid, t);
        String back = host() + "/qpass/pay?txnid=" + txnid + "&status=";
        if (link) {
            JsonObject out = body.deepCopy();
            out.addProperty("sid", forSid);
            out.addProperty("link", host() + "/qpass/pay?txnid=" + txnid);
            descriptions.put(txnid, str(body, "description"));
            return out;
        }
        descriptions.put(txnid, str(body, "feeType"));
        JsonObject pay = db.getAsJsonObject("payment");
        String[] f = {"key", str(pay, "key"), "txnid", txnid, "amount", amount, "productinfo", str(body, "feeType"),
                "firstname", str(body, "name"), "email", str(profile, "email"), "udf1", forSid, "udf2", str(body, "qpassId"),
                "udf3", "", "udf4", "", "udf5", ""};
        JsonObject out = new JsonObject();
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < f.length; i += 2) {
            out.addProperty(f[i], f[i + 1]);
            plain.append(f[i + 1] == null ? "" : f[i + 1]).append('|');
        }
        plain.append("|||||").append(str(pay, "salt"));
        out.addProperty("phone", str(profile, "phone1"));
        out.addProperty("surl", back + "success");
        out.addProperty("furl", back + "failure");
        out.addProperty("mode", str(body, "paymentMode"));
        out.addProperty("hash", sha512(plain.toString()));
        return out;
    }

    private String payPage(Map<String, String> p) {
        JsonObject t = txns.get(p.get("txnid"));
        if (t == null) throw new Fail(404, "no such transaction");
        String status = p.get("status");
        if ("success".equals(status) || "failure".equals(status)) t.addProperty("status", status);
        String d = descriptions.get(str(t, "txnid"));
        return "<html><body><h2>" + esc(str(db.getAsJsonObject("school"), "schoolName")) + "</h2><p>Amount: Rs. "
                + esc(str(t, "amount")) + "</p><p>" + esc(d == null ? "" : d) + "</p><p>Transaction " + esc(str(t, "txnid"))
                + ": " + esc(str(t, "status")) + "</p></body></html>";
    }

    private JsonObject paper(Map<String, String> p, JsonObject st, JsonObject cls) {
        JsonObject t = test(cls, need(p, "entityId")).deepCopy();
        t.addProperty("marks", num(total(t)));
        if (obj(st, "submissions").has(str(t, "quizeId"))) t.addProperty("warning", "You have already submitted this test");
        for (String k : new String[]{"quizeId", "startDate", "endDate"}) t.remove(k);
        return t;
    }

    private JsonObject submit(JsonObject body, JsonObject st, JsonObject cls, String sid) {
        String id = str(body, "quizeId");
        if (id == null) throw new Fail(400, "quizeId missing");
        JsonObject t = test(cls, id), answers = obj(body, "ansMap"), refs = new JsonObject(), out = body.deepCopy();
        double score = 0;
        int attempted = 0, correct = 0, wrong = 0;
        for (JsonObject q : objects(list(t, "questions"))) {
            refs.add(str(q, "qNo"), q.get("ans"));
            String a = str(answers, str(q, "qNo"));
            if (a == null || a.isBlank()) continue;
            attempted++;
            if (a.trim().equalsIgnoreCase(str(q, "ans"))) {
                correct++;
                score += q.get("marks").getAsDouble();
            } else {
                wrong++;
                if (q.has("negativeMarks")) score -= q.get("negativeMarks").getAsDouble();
            }
        }
        out.addProperty("title", str(t, "title"));
        out.addProperty("sid", sid);
        out.addProperty("clss", str(st.getAsJsonObject("profile"), "clss"));
        if (str(out, "name") == null) out.addProperty("name", str(st.getAsJsonObject("profile"), "name"));
        out.addProperty("marks", num(total(t)));
        out.addProperty("score", num(score));
        out.addProperty("attempted", attempted);
        out.addProperty("correct", correct);
        out.addProperty("wrong", wrong);
        out.addProperty("complete", true);
        out.add("ansRefMap", refs);
        obj(st, "submissions").add(id, out);
        return out;
    }

    private static JsonObject test(JsonObject cls, String id) {
        for (JsonObject t : objects(list(cls, "tests"))) if (same(id, str(t, "quizeId"))) return t;
        throw new Fail(404, "no test " + id);
    }

    // ---- helpers ----

    private boolean isChild(Session s, String sid) {
        for (JsonElement e : list(s.parent(), "students")) if (e.getAsString().equals(sid)) return true;
        return false;
    }

    private JsonObject student(String sid) { return db.getAsJsonObject("students").getAsJsonObject(sid); }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static JsonObject stamp(JsonObject item, String sid) {
        if (str(item, "sid") == null) item.addProperty("sid", sid);
        if (str(item, "dateTime") == null) item.addProperty("dateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
        return item;
    }

    /** Matching rule: case-insensitive, spaces as '_'; an absent, empty or "ALL" parameter does not filter. */
    static List<JsonObject> filter(List<JsonObject> items, Map<String, String> p, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject it : items) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty() && !same(v, "ALL") && !same(v, str(it, k))) continue next;
            }
            out.add(it);
        }
        return out;
    }

    static boolean same(String a, String b) { return a != null && b != null && norm(a).equals(norm(b)); }

    static String norm(String s) { return s.trim().replace(' ', '_').toLowerCase(Locale.ROOT); }

    /** One heading item per distinct value of field (title = the value), copying the named fields. */
    static JsonArray heads(List<JsonObject> items, String field, String... copy) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject it : items) {
            String v = str(it, field);
            if (v == null || m.containsKey(norm(v))) continue;
            JsonObject h = new JsonObject();
            h.addProperty("title", v);
            for (String c : copy) if (it.has(c)) h.add(c, it.get(c));
            m.put(norm(v), h);
        }
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    /** Knowledge items as the app sees them: entityId defaults to id. */
    static JsonArray show(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject it : items) {
            JsonObject o = it.deepCopy();
            if (!o.has("entityId")) o.add("entityId", o.get("id"));
            o.remove("days"); // data-only keys
            o.remove("subtopic");
            a.add(o);
        }
        return a;
    }

    static double total(JsonObject test) {
        double t = 0;
        for (JsonObject q : objects(list(test, "questions"))) t += q.get("marks").getAsDouble();
        return t;
    }

    static double sum(JsonArray rows) {
        double t = 0;
        for (JsonObject r : objects(rows)) t += Double.parseDouble(str(r, "amount"));
        return t;
    }

    /** Without decimals when whole, else with 2. */
    static String num(double v) {
        v += 0.0;
        return String.format(Locale.US, v == Math.rint(v) ? "%.0f" : "%.2f", v);
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400, key + " missing");
        return v;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null || k == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The array at o[k], created (and kept) when absent. */
    static JsonArray list(JsonObject o, String k) {
        if (o.get(k) == null || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    /** The object at o[k], created (and kept) when absent; an empty object when o is null. */
    static JsonObject obj(JsonObject o, String k) {
        if (o == null || k == null) return new JsonObject();
        if (o.get(k) == null || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject wrap(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    static String sha512(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
