// Stand-in for the app's servers (the AppConfig URLs): one JDK HttpServer on 127.0.0.1 serving the data under stubserver/.
package com.pelrenor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrenor.proxy.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves every AppConfig URL's path from the JSON, images and template folders under
 * stubserver/ on the class path. Lists are paged and searched for real, template zips are built
 * from their folders on each request, sign-in gives a token for any code, and an order only ever
 * gives pay parameters: nothing here reports a payment as done.
 *
 * Answers ("envelope" = {"code":200,"msg":"ok","data":...}; {BASE} in the data becomes this server):
 * IP_COUNTRY_URL {"ip","country"}; JSON_SERVER_URL the AppData, no envelope;
 * categories/list envelope of categories; templates/list and templates/search
 * envelope of {"templates","total"} plus "rawJson" (the page as JSON array text), paged by
 * page (from 1) and page_size; short-video menu, list (cateId, offset, limit) and search
 * (keywords, offset, limit) envelopes of arrays, detail (id) an envelope of one VideoModel whose
 * "material" is JSON text; both reports answer an envelope without data and are kept for
 * reports(path); login an envelope of {"id","token","nickname","avatar"}, profile of
 * {"id","nickname","avatar"}, logout and delete an envelope without data; products an envelope
 * of [{"id","price","title"}]; order an envelope of the WeChat pay parameters; any *.zip path
 * the folder templates/&lt;file stem&gt;/ as &lt;stem&gt;/...; /media/&lt;file&gt; the files in media/.
 */
public final class StubServer {

    private static final String BASE_MARK = "{BASE}";
    private static final int TOKEN_EXPIRED = 1999;

    private final HttpServer server;
    private final String base;
    private final Path data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    /** token to user */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);

    private interface Handler {
        void handle(Request request) throws IOException;
    }

    /** One exchange: its query parameters and its body, read once. */
    private final class Request {
        final HttpExchange exchange;
        final Map<String, String> query;
        final String body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The Bearer token, or "" when there is none. */
        String token() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        }
    }

    private StubServer() throws IOException {
        try {
            data = Paths.get(StubServer.class.getClassLoader().getResource("stubserver/ip.json").toURI()).getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        AppConfig.Companion config = AppConfig.Companion;
        route(config.getIP_COUNTRY_URL(), r -> sendJson(r, readData("ip.json")));
        route(config.getJSON_SERVER_URL(), r -> sendJson(r, readData("appdata.json")));
        route(config.getLOGIN_WECHAT_URL(), this::login);
        route(config.getPROFILE_USER_URL(), this::profile);
        route(config.getLOGOUT_WECHAT_URL(), r -> signOut(r, false));
        route(config.getREMOVE_WECHAT_URL(), r -> signOut(r, true));
        route(config.getVIP_PRODUCT_URL(), r -> sendJson(r, envelope(200, "ok", readData("vip/products.json"))));
        route(config.getORDER_PRODUCT_URL(), this::order);
        route(config.getSHORT_VIDEO_MODEL_MENU_SERVER_URL(), r -> sendJson(r, envelope(200, "ok", readData("short/menus.json"))));
        route(config.getSHORT_VIDEO_MODEL_LIST_SERVER_URL(), this::shortVideoList);
        route(config.getSHORT_VIDEO_MODEL_DETAIL_SERVER_URL(), this::shortVideoDetail);
        route(config.getSHORT_VIDEO_MODEL_REPORT_SERVER_URL(), this::report);
        route(config.getSHORT_VIDEO_PRODUCT_SEARCH_URL(), this::shortVideoSearch);
        String big = config.getBIG_VIDEO_TEMPLATE_BASE_URL();
        route(big + "/categories/list", r -> sendJson(r, envelope(200, "ok", readData("big/categories.json"))));
        route(big + "/templates/list", this::bigTemplateList);
        route(big + "/templates/search", this::bigTemplateSearch);
        route(big + "/templates/usage/record", this::report);

        server.createContext("/", exchange -> {
            try {
                dispatch(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    /** The full URL of a path on this server, e.g. url("/media/thumb.png"). */
    public String url(String path) {
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    public void stop() {
        server.stop(0);
    }

    /** Points every server URL of AppConfig at this server, keeping each URL's path. */
    public void pointAppConfig() {
        AppConfig.Companion c = AppConfig.Companion;
        c.setIP_COUNTRY_URL(moved(c.getIP_COUNTRY_URL()));
        c.setLOGIN_WECHAT_URL(moved(c.getLOGIN_WECHAT_URL()));
        c.setPROFILE_USER_URL(moved(c.getPROFILE_USER_URL()));
        c.setLOGOUT_WECHAT_URL(moved(c.getLOGOUT_WECHAT_URL()));
        c.setREMOVE_WECHAT_URL(moved(c.getREMOVE_WECHAT_URL()));
        c.setVIP_PRODUCT_URL(moved(c.getVIP_PRODUCT_URL()));
        c.setORDER_PRODUCT_URL(moved(c.getORDER_PRODUCT_URL()));
        c.setJSON_SERVER_URL(moved(c.getJSON_SERVER_URL()));
        c.setNORMAL_MULTI_MODEL_MENU_SERVER_URL(moved(c.getNORMAL_MULTI_MODEL_MENU_SERVER_URL()));
        c.setNORMAL_MULTI_MODEL_SERVER_URL(moved(c.getNORMAL_MULTI_MODEL_SERVER_URL()));
        c.setSHORT_VIDEO_MODEL_MENU_SERVER_URL(moved(c.getSHORT_VIDEO_MODEL_MENU_SERVER_URL()));
        c.setSHORT_VIDEO_MODEL_LIST_SERVER_URL(moved(c.getSHORT_VIDEO_MODEL_LIST_SERVER_URL()));
        c.setSHORT_VIDEO_MODEL_DETAIL_SERVER_URL(moved(c.getSHORT_VIDEO_MODEL_DETAIL_SERVER_URL()));
        c.setSHORT_VIDEO_MODEL_REPORT_SERVER_URL(moved(c.getSHORT_VIDEO_MODEL_REPORT_SERVER_URL()));
        c.setSHORT_VIDEO_PRODUCT_SEARCH_URL(moved(c.getSHORT_VIDEO_PRODUCT_SEARCH_URL()));
        c.setBIG_VIDEO_TEMPLATE_BASE_URL(moved(c.getBIG_VIDEO_TEMPLATE_BASE_URL()));
    }

    /** The bodies posted so far to a report path, oldest first, e.g. reports("/product/report"). */
    public List<String> reports(String path) {
        List<String> bodies = reports.get(path);
        return bodies == null ? Collections.emptyList() : new ArrayList<>(bodies);
    }

    // ---- routing

    private void route(String url, Handler handler) {
        routes.put(pathOf(url), handler);
    }

    private String moved(String url) {
        return base + pathOf(url);
    }

    private static String pathOf(String url) {
        return URI.create(url).getRawPath();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request(exchange);
        Handler handler = routes.get(path);
        if (handler != null) {
            handler.handle(request);
        } else if (path.endsWith(".zip")) {
            // Any zip path: the folder templates/<file stem>/, zipped as <stem>/...
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
            sendZip(exchange, name);
        } else if (path.startsWith("/media/")) {
            sendFile(exchange, path.substring("/media/".length()));
        } else {
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- big templates (POST JSON, page from 1)

    private void bigTemplateList(Request r) throws IOException {
        JsonObject params = r.json();
        JsonObject all = readData("big/templates.json").getAsJsonObject();
        String category = params.has("category_id") ? params.get("category_id").getAsString() : "";
        JsonArray templates = all.has(category) ? all.getAsJsonArray(category) : new JsonArray();
        sendJson(r, templatePage(templates, params));
    }

    private void bigTemplateSearch(Request r) throws IOException {
        JsonObject params = r.json();
        String keyword = params.has("keyword") ? params.get("keyword").getAsString() : "";
        JsonArray found = new JsonArray();
        if (!keyword.trim().isEmpty()) {
            List<Integer> seen = new ArrayList<>();
            for (Map.Entry<String, JsonElement> category : readData("big/templates.json").getAsJsonObject().entrySet()) {
                for (JsonElement template : category.getValue().getAsJsonArray()) {
                    int id = template.getAsJsonObject().get("id").getAsInt();
                    if (!seen.contains(id) && namesContain(template.getAsJsonObject(), keyword)) {
                        seen.add(id);
                        found.add(template);
                    }
                }
            }
        }
        sendJson(r, templatePage(found, params));
    }

    /** {"code","msg","data":{"templates","total"},"rawJson"}: rawJson is the page as a JSON array text. */
    private JsonObject templatePage(JsonArray templates, JsonObject params) {
        int page = Math.max(1, params.has("page") ? params.get("page").getAsInt() : 1);
        int size = Math.max(1, params.has("page_size") ? params.get("page_size").getAsInt() : 20);
        JsonArray slice = slice(templates, (long) (page - 1) * size, size);
        JsonObject result = new JsonObject();
        result.add("templates", slice);
        result.addProperty("total", templates.size());
        JsonObject body = envelope(200, "ok", result);
        body.addProperty("rawJson", slice.toString());
        return body;
    }

    // ---- short videos (GET, offset and limit)

    private void shortVideoList(Request r) throws IOException {
        JsonObject all = readData("short/items.json").getAsJsonObject();
        String category = r.query.getOrDefault("cateId", "");
        JsonArray items = all.has(category) ? all.getAsJsonArray(category) : new JsonArray();
        sendJson(r, envelope(200, "ok", slice(items, intParam(r, "offset", 0), intParam(r, "limit", 20))));
    }

    private void shortVideoSearch(Request r) throws IOException {
        String keywords = r.query.getOrDefault("keywords", "");
        JsonArray found = new JsonArray();
        if (!keywords.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> menu : readData("short/items.json").getAsJsonObject().entrySet()) {
                for (JsonElement item : menu.getValue().getAsJsonArray()) {
                    if (namesContain(item.getAsJsonObject(), keywords)) {
                        found.add(item);
                    }
                }
            }
        }
        sendJson(r, envelope(200, "ok", slice(found, intParam(r, "offset", 0), intParam(r, "limit", 20))));
    }

    private void shortVideoDetail(Request r) throws IOException {
        String id = r.query.getOrDefault("id", "");
        for (JsonElement detail : readData("short/details.json").getAsJsonArray()) {
            if (detail.getAsJsonObject().get("id").getAsString().equals(id)) {
                sendJson(r, envelope(200, "ok", detail));
                return;
            }
        }
        sendJson(r, envelope(404, "no such template", null));
    }

    private void report(Request r) throws IOException {
        reports.computeIfAbsent(r.exchange.getRequestURI().getRawPath(), k -> new CopyOnWriteArrayList<>()).add(r.body);
        sendJson(r, envelope(200, "ok", null));
    }

    // ---- account and VIP (envelope; code 1999 for an unknown token)

    private void login(Request r) throws IOException {
        JsonObject params = r.json();
        String code = params.has("code") ? params.get("code").getAsString() : "";
        if (code.isEmpty()) {
            sendJson(r, envelope(400, "missing code", null));
            return;
        }
        int id = nextUserId.getAndIncrement();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("nickname", "User " + id);
        user.addProperty("avatar", url("/media/avatar.png"));
        users.put(user.get("token").getAsString(), user);
        sendJson(r, envelope(200, "ok", user));
    }

    private void profile(Request r) throws IOException {
        JsonObject user = users.get(r.token());
        if (user == null) {
            sendJson(r, envelope(TOKEN_EXPIRED, "token expired", null));
            return;
        }
        JsonObject profile = new JsonObject();
        profile.add("id", user.get("id"));
        profile.add("nickname", user.get("nickname"));
        profile.add("avatar", user.get("avatar"));
        sendJson(r, envelope(200, "ok", profile));
    }

    /** Logout ends the token; delete ends it too and the account with it. */
    private void signOut(Request r, boolean deleteAccount) throws IOException {
        JsonObject user = users.remove(r.token());
        if (user == null) {
            sendJson(r, envelope(TOKEN_EXPIRED, "token expired", null));
            return;
        }
        if (deleteAccount) {
            users.values().removeIf(other -> other.get("id").equals(user.get("id")));
        }
        sendJson(r, envelope(200, "ok", null));
    }

    /** An order gives the pay parameters; no call of this server ever answers that it was paid. */
    private void order(Request r) throws IOException {
        if (!users.containsKey(r.token())) {
            sendJson(r, envelope(TOKEN_EXPIRED, "token expired", null));
            return;
        }
        JsonObject params = r.json();
        int goodsId = params.has("goodsId") ? params.get("goodsId").getAsInt() : -1;
        boolean known = false;
        for (JsonElement product : readData("vip/products.json").getAsJsonArray()) {
            known |= product.getAsJsonObject().get("id").getAsInt() == goodsId;
        }
        if (!known) {
            sendJson(r, envelope(400, "no such product", null));
            return;
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", AppConfig.Companion.getAPP_ID());
        pay.addProperty("partnerid", "1900000109");
        pay.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        pay.addProperty("wxpackage", "Sign=WXPay");
        pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        pay.addProperty("timestamp", System.currentTimeMillis() / 1000);
        // The sign is the upper-case hex of String.hashCode over the parameters' JSON text. WeChat
        // Pay signs app-pay parameters differently: with MD5 or HMAC-SHA256 over the sorted
        // key=value pairs and the merchant key.
        pay.addProperty("sign", Integer.toHexString(pay.toString().hashCode()).toUpperCase(Locale.ROOT));
        sendJson(r, envelope(200, "ok", pay));
    }

    // ---- helpers

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    private static JsonArray slice(JsonArray items, long from, int count) {
        JsonArray page = new JsonArray();
        for (long i = Math.max(0, from); i < items.size() && page.size() < count; i++) {
            page.add(items.get((int) i));
        }
        return page;
    }

    /** The names the app shows: a home template's cName/eName/jName, a short video's cnName/usName/jpName, zhtwName. */
    private static final List<String> SHOWN_NAMES = List.of("cName", "eName", "jName", "cnName", "usName", "jpName", "zhtwName");

    /** True when a shown name holds the keyword, ignoring case. */
    private static boolean namesContain(JsonObject item, String keyword) {
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        for (String name : SHOWN_NAMES) {
            if (item.has(name) && item.get(name).getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.query.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** A data file with {BASE} replaced by this server's address. */
    private JsonElement readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace(BASE_MARK, base));
    }

    private void sendJson(Request r, JsonElement body) throws IOException {
        send(r.exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendZip(HttpExchange exchange, String name) throws IOException {
        Path folder = data.resolve("templates").resolve(name).normalize();
        if (!folder.startsWith(data.resolve("templates")) || !Files.isDirectory(folder)) {
            send(exchange, 404, "text/plain", ("no template " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path file : files) {
                String entry = name + "/" + folder.relativize(file).toString().replace('\\', '/');
                byte[] content = Files.readAllBytes(file);
                // JSON inside a zip may name this server too (the scene menu's zip URLs).
                if (entry.endsWith(".json")) {
                    content = new String(content, StandardCharsets.UTF_8).replace(BASE_MARK, base).getBytes(StandardCharsets.UTF_8);
                }
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(content);
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = data.resolve("media").resolve(name).normalize();
        if (!file.startsWith(data.resolve("media")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("no media " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
