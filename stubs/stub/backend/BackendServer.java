// Stand-in for the app's backend servers (api.chat.example, api.server.example, api.example,
// server.example, push.example), which can't be had: a small JDK HTTP server on 127.0.0.1 that
// serves every path the app calls from its own in-memory state, seeded from
// /stub/backend/seed.json. Answers are {"code":0,"msg":"ok","data":...}; errors carry a non-zero
// code and a message. Orders are paid through payOrder(orderId), a call for tests, and by the
// Google Play purchase that /pay.GooglePlay/notice reports.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final int ORDER_UNPAID = 1;
    private static final int ORDER_PAID = 2;

    private final HttpServer server;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> feeTypes = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final Set<String> likes = new LinkedHashSet<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private long nextUserId = 100001;
    private long nextOrderId = 1;
    private long nextFileId = 1;

    /** Error answer: a non-zero code and a message. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed = loadSeed();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("user_id").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement feeType : seed.getAsJsonArray("fee_types")) {
            feeTypes.put(feeType.getAsJsonObject().get("fee_type_id").getAsString(), feeType.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            JsonObject entry = file.getValue().getAsJsonObject();
            files.put(file.getKey(), entry.has("base64") ? Base64.getDecoder().decode(entry.get("base64").getAsString())
                    : entry.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            fileTypes.put(file.getKey(), entry.get("type").getAsString());
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    private JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stub/backend/seed.json");
        if (in == null) {
            throw new IOException("/stub/backend/seed.json is not on the classpath");
        }
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Base URL, e.g. http://127.0.0.1:43210 (the value for the system property chat.base_url). */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ test calls

    /**
     * Pays an unpaid order and credits what its fee type gives: type 1 VIP days, type 2 diamonds,
     * type 3 coins. An order already paid stays as it is.
     */
    public synchronized void payOrder(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (order.get("status").getAsInt() == ORDER_PAID) {
            return;
        }
        JsonObject feeType = feeTypes.get(order.get("fee_type_id").getAsString());
        JsonObject user = users.get(order.get("user_id").getAsString());
        int amount = feeType.get("amount").getAsInt();
        switch (feeType.get("type").getAsInt()) {
            case 1:
                addVip(user, amount, order);
                break;
            case 2:
                user.addProperty("diamond", user.get("diamond").getAsInt() + amount);
                break;
            default:
                user.addProperty("coin", (user.has("coin") ? user.get("coin").getAsInt() : 0) + amount);
                break;
        }
        order.addProperty("status", ORDER_PAID);
        order.addProperty("paid_time", now());
    }

    /** A copy of the stored user, or null. */
    public synchronized JsonObject user(String userId) {
        JsonObject user = users.get(userId);
        return user != null ? user.deepCopy() : null;
    }

    /** A copy of the order, or null: order_id, user_id, fee_type_id, status (1 unpaid, 2 paid), acknowledged, ... */
    public synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order != null ? order.deepCopy() : null;
    }

    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            list.add(order.deepCopy());
        }
        return list;
    }

    /**
     * The parameters of each request recorded under a path: /log/collect, /log/chat,
     * /log/registrationToken, /statistic/heartbeat.
     */
    public synchronized List<Map<String, String>> records(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        if (records.containsKey(path)) {
            for (Map<String, String> record : records.get(path)) {
                list.add(new HashMap<>(record));
            }
        }
        return list;
    }

    /** Bytes of a served file (uploads and seed files) by name, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            Map<String, String> uploadNames = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (exchange.getRequestMethod().equals("POST")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploads, uploadNames);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring(7));
                return;
            }
            if (path.equals("/pay/page")) {
                servePayPage(exchange, params.get("order_id"));
                return;
            }
            JsonElement data;
            int code = 0;
            String msg = "ok";
            try {
                synchronized (this) {
                    data = route(path, params, uploads, uploadNames);
                }
            } catch (ApiError e) {
                data = JsonNull.INSTANCE;
                code = e.code;
                msg = e.getMessage();
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("msg", msg);
            answer.add("data", data != null ? data : JsonNull.INSTANCE);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String path, Map<String, String> params, Map<String, byte[]> uploads, Map<String, String> uploadNames) {
        switch (path) {
            case "/log/user_device":
                return register(params.get("param"));
            case "/user/save_profile":
                return saveProfile(params);
            case "/user/get_user_info":
                return own(requireUser(params.get("user_id")));
            case "/user/view_home":
                return viewHome(params);
            case "/user/like":
                return like(params);
            case "/tool/upload_photos":
                return upload(uploads, uploadNames);
            case "/tool/config":
                return seed.get("config");
            case "/tool/country":
                return seed.get("countries");
            case "/tool/get_pay_type":
                return seed.get("pay_ways");
            case "/fee/fee_type":
                return feeTypeSections();
            case "/fee/fee_type2":
                return template(params.get("template_id"));
            case "/fee/promo":
                return seed.get("promo");
            case "/gift/chatGift":
                return seed.get("chat_gifts");
            case "/user/getVideo":
                return seed.get("videos");
            case "/pay/create":
                return createOrder(params);
            case "/recharge/recharge_detail":
                return orderDetail(params);
            case "/statistic/heartbeat":
                return heartbeat(params);
            case "/pay/ackPayNotice":
                return ackPayNotice(params);
            case "/promo/checkPay":
                return checkPay(params);
            case "/recharge/exchange":
                return exchange(params);
            case "/pay.GooglePlay/notice":
                return googlePlayNotice(params);
            case "/log/collect":
            case "/log/chat":
            case "/log/registrationToken":
                record(path, params);
                return JsonNull.INSTANCE;
            default:
                throw new ApiError(404, "no such call: " + path);
        }
    }

    // ------------------------------------------------------------------ users

    private JsonElement register(String param) {
        try {
            JsonParser.parseString(param).getAsJsonObject();
        } catch (Exception e) {
            throw new ApiError(1001, "param: a device report is required");
        }
        String id = String.valueOf(nextUserId++);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("nickname", "");
        user.addProperty("avatar", "");
        user.addProperty("sex", 0);
        user.addProperty("age", 0);
        user.addProperty("country", "");
        user.addProperty("region", "");
        user.addProperty("occupation", "");
        user.addProperty("introduction", "");
        user.addProperty("online_status", 1);
        user.addProperty("video_price", "0");
        user.addProperty("is_zhubo", 0);
        user.addProperty("is_vip", 0);
        user.addProperty("diamond", 0);
        user.addProperty("register_time", now());
        user.addProperty("agora_rtm_token", UUID.randomUUID().toString().replace("-", ""));
        users.put(id, user);
        return own(user);
    }

    private JsonElement saveProfile(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        if (params.containsKey("nickname")) {
            user.addProperty("nickname", params.get("nickname"));
        }
        if (params.containsKey("avatar")) {
            user.addProperty("avatar", params.get("avatar"));
        }
        if (params.containsKey("sex")) {
            user.addProperty("sex", intParam(params, "sex"));
        }
        if (params.containsKey("birthday")) {
            long birthday = longParam(params, "birthday");
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(birthday * 1000);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                    < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            user.addProperty("birthday", birthday);
            user.addProperty("age", age);
        }
        return own(user);
    }

    private JsonElement viewHome(Map<String, String> params) {
        requireUser(params.get("from_user"));
        JsonObject other = own(requireUser(params.get("to_user")));
        other.remove("agora_rtm_token");
        other.remove("diamond");
        JsonObject home = new JsonObject();
        home.add("user_info", other);
        return home;
    }

    private JsonElement like(Map<String, String> params) {
        String from = requireUser(params.get("from_user")).get("user_id").getAsString();
        String to = requireUser(params.get("to_user")).get("user_id").getAsString();
        likes.add(from + "->" + to);
        return JsonNull.INSTANCE;
    }

    private JsonElement upload(Map<String, byte[]> uploads, Map<String, String> uploadNames) {
        byte[] bytes = uploads.get("file");
        if (bytes == null) {
            throw new ApiError(1001, "file is required");
        }
        String name = "upload_" + (nextFileId++) + "_" + uploadNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        fileTypes.put(name, name.endsWith(".png") ? "image/png" : "image/jpeg");
        JsonObject result = new JsonObject();
        result.addProperty("origin", base + "/files/" + name);
        return result;
    }

    private JsonObject requireUser(String userId) {
        JsonObject user = userId != null ? users.get(userId) : null;
        if (user == null) {
            throw new ApiError(1002, "user not found: " + userId);
        }
        return user;
    }

    /** The user as answered: VIP ends when its time is over. */
    private JsonObject own(JsonObject user) {
        if (user.has("vip_end") && user.get("vip_end").getAsLong() < now()) {
            user.addProperty("is_vip", 0);
        }
        return user.deepCopy();
    }

    private void addVip(JsonObject user, int days, JsonObject order) {
        long end = user.has("vip_end") ? user.get("vip_end").getAsLong() : 0;
        long start = Math.max(end, now());
        long newEnd = start + days * 86400L;
        user.addProperty("is_vip", 1);
        user.addProperty("vip_end", newEnd);
        if (order != null) {
            order.addProperty("vip_start_time", date(start));
            order.addProperty("vip_end_time", date(newEnd));
        }
    }

    // ------------------------------------------------------------------ fees and orders

    private JsonElement feeTypeSections() {
        JsonObject sections = new JsonObject();
        for (Map.Entry<String, JsonElement> section : seed.getAsJsonObject("fee_type").entrySet()) {
            JsonObject list = new JsonObject();
            list.add("list", feeTypeList(section.getValue().getAsJsonArray()));
            sections.add(section.getKey(), list);
        }
        return sections;
    }

    private JsonElement template(String templateId) {
        JsonElement ids = templateId != null ? seed.getAsJsonObject("fee_type2").get(templateId) : null;
        if (ids == null) {
            throw new ApiError(1001, "unknown template_id: " + templateId);
        }
        return feeTypeList(ids.getAsJsonArray());
    }

    private JsonArray feeTypeList(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(feeTypes.get(id.getAsString()).deepCopy());
        }
        return list;
    }

    private JsonElement createOrder(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        JsonObject feeType = params.get("fee_type_id") != null ? feeTypes.get(params.get("fee_type_id")) : null;
        if (feeType == null || !feeType.has("price")) {
            throw new ApiError(1004, "fee type can't be bought: " + params.get("fee_type_id"));
        }
        String orderId = String.format(Locale.ROOT, "O%06d", nextOrderId++);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("user_id", user.get("user_id").getAsString());
        order.addProperty("fee_type_id", feeType.get("fee_type_id").getAsString());
        for (String key : new String[]{"pay_type", "pay_platform_id", "channel_code", "remark", "from_user"}) {
            if (params.containsKey(key)) {
                order.addProperty(key, params.get(key));
            }
        }
        order.addProperty("price", feeType.get("price").getAsInt());
        order.addProperty("currency", feeType.get("currency").getAsString());
        order.addProperty("status", ORDER_UNPAID);
        order.addProperty("acknowledged", false);
        order.addProperty("created", now());
        orders.put(orderId, order);
        JsonObject result = new JsonObject();
        result.addProperty("order_id", orderId);
        result.addProperty("pay_url", base + "/pay/page?order_id=" + orderId);
        return result;
    }

    private JsonElement orderDetail(Map<String, String> params) {
        JsonObject order = params.get("order_no") != null ? orders.get(params.get("order_no")) : null;
        if (order == null || !order.get("user_id").getAsString().equals(params.get("user_id"))) {
            throw new ApiError(1005, "order not found: " + params.get("order_no"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("order_no", order.get("order_id").getAsString());
        result.addProperty("status", order.get("status").getAsInt());
        return result;
    }

    private JsonElement heartbeat(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        record("/statistic/heartbeat", params);
        JsonArray notices = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (order.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    && order.get("status").getAsInt() == ORDER_PAID && !order.get("acknowledged").getAsBoolean()) {
                JsonObject feeType = feeTypes.get(order.get("fee_type_id").getAsString());
                JsonObject notice = new JsonObject();
                notice.addProperty("order_id", order.get("order_id").getAsString());
                notice.addProperty("fee_type_id", feeType.get("type").getAsInt());
                notice.addProperty("amount", feeType.get("amount").getAsInt());
                if (order.has("vip_start_time")) {
                    notice.addProperty("vip_start_time", order.get("vip_start_time").getAsString());
                    notice.addProperty("vip_end_time", order.get("vip_end_time").getAsString());
                }
                notice.addProperty("currency", order.get("currency").getAsString());
                notice.addProperty("pay_platform", payPlatform(order));
                notice.addProperty("product_name", feeType.get("fee_title").getAsString());
                notice.addProperty("price", order.get("price").getAsInt());
                notices.add(notice);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("update_type", notices.size() > 0 ? 1 : 0);
        result.add("pay_notice", notices);
        return result;
    }

    private String payPlatform(JsonObject order) {
        String id = order.has("pay_platform_id") ? order.get("pay_platform_id").getAsString() : "";
        for (JsonElement way : seed.getAsJsonArray("pay_ways")) {
            if (way.getAsJsonObject().get("pay_platform_id").getAsString().equals(id)) {
                return way.getAsJsonObject().get("pay_platform").getAsString();
            }
        }
        return "";
    }

    private JsonElement ackPayNotice(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        for (JsonObject order : orders.values()) {
            if (order.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    && order.get("status").getAsInt() == ORDER_PAID) {
                order.addProperty("acknowledged", true);
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement checkPay(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        int isBuy = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("user_id").getAsString().equals(user.get("user_id").getAsString())
                    && order.get("status").getAsInt() == ORDER_PAID) {
                isBuy = 1;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_buy", isBuy);
        return result;
    }

    /**
     * A Google Play purchase (the store's JSON) reported for user_id: pays that user's latest open order whose fee
     * type has the purchase's productId as gp_product_id, as payOrder does.
     */
    private JsonElement googlePlayNotice(Map<String, String> params) {
        String userId = requireUser(params.get("user_id")).get("user_id").getAsString();
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(params.get("purchase")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1001, "purchase: the store's purchase JSON is required");
        }
        if (!purchase.has("obfuscatedAccountId") || !userId.equals(purchase.get("obfuscatedAccountId").getAsString())) {
            throw new ApiError(1006, "purchase made by another account");
        }
        String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        String orderId = null;
        for (JsonObject order : orders.values()) {
            JsonObject feeType = feeTypes.get(order.get("fee_type_id").getAsString());
            if (order.get("user_id").getAsString().equals(userId) && order.get("status").getAsInt() == ORDER_UNPAID
                    && feeType.has("gp_product_id") && feeType.get("gp_product_id").getAsString().equals(product)) {
                orderId = order.get("order_id").getAsString();
            }
        }
        if (orderId == null) {
            throw new ApiError(1005, "no open order for product: " + product);
        }
        payOrder(orderId);
        return order(orderId);
    }

    private JsonElement exchange(Map<String, String> params) {
        JsonObject user = requireUser(params.get("user_id"));
        JsonObject feeType = params.get("fee_type_id") != null ? feeTypes.get(params.get("fee_type_id")) : null;
        if (feeType == null || !feeType.has("diamond")) {
            throw new ApiError(1004, "fee type can't be exchanged: " + params.get("fee_type_id"));
        }
        int cost = feeType.get("diamond").getAsInt();
        int diamonds = user.get("diamond").getAsInt();
        if (diamonds < cost) {
            throw new ApiError(1003, String.format(Locale.ROOT, "Not enough diamonds: %d needed, %d held", cost, diamonds));
        }
        user.addProperty("diamond", diamonds - cost);
        addVip(user, feeType.get("amount").getAsInt(), null);
        return own(user);
    }

    private void record(String path, Map<String, String> params) {
        if (!records.containsKey(path)) {
            records.put(path, new ArrayList<Map<String, String>>());
        }
        records.get(path).add(new HashMap<>(params));
    }

    // ------------------------------------------------------------------ pages and files

    private void servePayPage(HttpExchange exchange, String orderId) throws IOException {
        JsonObject order;
        JsonObject feeType = null;
        synchronized (this) {
            order = orderId != null ? orders.get(orderId) : null;
            if (order != null) {
                order = order.deepCopy();
                feeType = feeTypes.get(order.get("fee_type_id").getAsString());
            }
        }
        if (order == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such order".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = String.format(Locale.ROOT, "<html><body><h1>Order %s</h1><p>%s</p><p>%d %s</p><p>%s</p></body></html>",
                orderId, feeType.get("fee_title").getAsString(), order.get("price").getAsInt(), order.get("currency").getAsString(),
                order.get("status").getAsInt() == ORDER_PAID ? "Paid" : "Waiting for payment");
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        // "!20-20" after a picture URL asks for a thumbnail; the stored picture serves for it.
        String key = name.contains("!") ? name.substring(0, name.indexOf('!')) : name;
        byte[] bytes;
        String type;
        synchronized (this) {
            bytes = files.get(key);
            type = fileTypes.get(key);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, bytes);
    }

    // ------------------------------------------------------------------ helpers

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            params.put(key, eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads, Map<String, String> uploadNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = namePattern.matcher(headers);
            Matcher file = filePattern.matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    uploads.put(name.group(1), data);
                    uploadNames.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }

    private static int intParam(Map<String, String> params, String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            throw new ApiError(1001, key + " must be a number");
        }
    }

    private static long longParam(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.get(key));
        } catch (NumberFormatException e) {
            throw new ApiError(1001, key + " must be a number");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date(seconds * 1000));
    }
}
