/*
 * Stand-in for the SDK's backend servers: the SDK API (login session, orders, purchase history,
 * account closing, privacy config), the hot config, feature flags, attribution config, the network
 * probe config, the hot-patch config and patch files, tracking config and upload, the mini-program
 * config and the protocol pages. HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80; the placeholder
 * host names of the code resolve to 127.0.0.1 through the hosts file beside this file. State is
 * kept in memory only; every request is logged in one line to stdout.
 *
 * Usage: java -cp target/classes:<gson> standin.StandInServer <keystore.p12> <password> <manifest>
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer implements HttpHandler {
    /** The key com.calvalio.networkprobe.utils.AESUtils decrypts the probe config with. */
    private static final String PROBE_CONFIG_KEY = "YOUR_DEVICE_DATA_SECRET_KEY";
    /** Names SignUtils leaves out of the SDK API signature. */
    private static final List<String> UNSIGNED = Arrays.asList("sign", "feign_sign", "token", "item_name", "item_desc");
    private static final String PRIVACY_URL = "https://game.example/uosdk_privacy_custom/h5/";
    private static final String PATCH_ID = "p1";
    private static final String BAD_PATCH_ID = "p2";
    private static final int CODE_SIGN_ERROR = 500003;
    private static final int CODE_BAD_ACCOUNT = 500005;
    private static final int CODE_BAD_TOKEN = 500006;
    private static final int CODE_NOT_LOGGED_IN = 500007;
    private static final int CODE_BAD_AMOUNT = 500010;
    private static final int CODE_NO_ORDER = 500012;
    private static final int CODE_BAD_PARAM = 500011;
    private static final int CLOSE_COOLING_SECONDS = 15 * 24 * 3600;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String appKey;
    private final byte[] patchFile = ("patch " + PATCH_ID + "\n").getBytes(StandardCharsets.UTF_8);
    private final byte[] badPatchFile = ("patch " + BAD_PATCH_ID + "\n").getBytes(StandardCharsets.UTF_8);
    private final byte[] probeFile = new byte[64 * 1024];
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String> uploads = new ArrayList<>();
    private int serial;

    private static class Account {
        String userId;
        String channelUserId;
        long applyTime;
        long closeTime;
    }

    private static class Order {
        String orderNo;
        String userId;
        String productId;
        String date;
    }

    private static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String range;
        String note = "";
    }

    StandInServer(String appKey) {
        this.appKey = appKey;
    }

    public static void main(String[] args) throws Exception {
        StandInServer handler = new StandInServer(readAppKey(args[2]));
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in server on https://127.0.0.1:443 and http://127.0.0.1:80");
    }

    /** The app key meta-data that BSGameInfo reads (the one ending in _APPKEY, not the channel's). */
    private static String readAppKey(String manifest) throws Exception {
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(manifest))
                .getElementsByTagName("meta-data");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            String name = element.getAttribute("android:name");
            if (name.endsWith("_APPKEY") && !name.endsWith("_CHANNEL_APPKEY")) {
                return element.getAttribute("android:value");
            }
        }
        throw new IllegalStateException("no app key meta-data in " + manifest);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange, scheme, host, path, params, body);
            }
        } catch (Exception e) {
            reply = json(map("code", -500, "message", String.valueOf(e)));
            reply.status = 500;
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.range != null) {
            exchange.getResponseHeaders().set("Content-Range", reply.range);
        }
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
        System.out.println(exchange.getRequestMethod() + " " + scheme + "://" + host + path + " -> "
                + reply.status + (reply.note.isEmpty() ? "" : " " + reply.note));
    }

    private Reply route(HttpExchange exchange, String scheme, String host, String path,
                        Map<String, String> p, byte[] body) throws Exception {
        if (path.startsWith("/api/client/")) {
            if (!signed(p, true)) {
                return note(json(map("code", CODE_SIGN_ERROR, "message", "签名错误")), "bad sign");
            }
            return api(path.substring("/api/client/".length()), p);
        }
        if (path.startsWith("/uosdk_privacy/h5/") || path.startsWith("/uosdk_privacy_custom/h5/")) {
            return page(p);
        }
        if (host.startsWith("game-infoc.")) {
            return json(map("code", 0));
        }
        switch (path) {
            case "/":
                if (host.contains("hot-deploy") || host.contains("hotdeploy")) {
                    return patchConfig(scheme + "://" + host, exchange);
                }
                return text(200, "ok");
            case "/patch/" + PATCH_ID + ".jar":
                return file(patchFile, exchange);
            case "/patch/" + BAD_PATCH_ID + ".jar":
                return file(Arrays.copyOf(badPatchFile, badPatchFile.length - 1), exchange);
            case "/netcheck/probe.bin":
                return file(probeFile, exchange);
            case "/gamesdk/uoSdkHotConfig.json":
                return json(map("trackConfig", gson.toJson(map("baseCmptConfigNew", map(
                                "trackData", map("logState", "1", "androidPercent", 100, "iosPersent", 100),
                                "fingerprint", "0", "heartbeats", "1"))),
                        "obtainOwnedPurchases", "1"));
            case "/api/device/update":
                return json(map("code", 0, "message", "ok"));
            case "/api/config/third_party_param":
                return miniProgramConfig(p);
            case "/sdk-hot-deploy/featureFlag/client/config":
                return json(map("code", 0, "message", "ok", "data", map("dataMap", map(
                        "uo_screen_monitor", "1",
                        "uo_cobbler_priority", "1",
                        "uo_cobbler_timeout", "2000",
                        "uo_max_motion_event_count", "10",
                        "uo_max_sensor_event_count", "10",
                        "uo_screen_monitor_pre_duration", "1000"))));
            case "/sdk-hot-deploy/businessPath/client/config":
                return json(map("code", "0", "data", map(
                        "blockedField", Arrays.asList(105),
                        "dataList", Arrays.asList(map("pathName", "/api/client/bind.session", "paramsKey", "LOGIN")),
                        "paramsMap", map("LOGIN", Arrays.asList(101, 102)))));
            case "/sdk-hot-deploy/netcheck/config/safe":
                return probeConfig(p);
            case "/collector/admin/config":
                return json(map("code", 0, "message", "ok", "data", map(
                        "logEnable", "true", "wifiOnly", "false", "interval", "10", "maxinterval", "300",
                        "batchCount", "40", "logStale", "10000", "logLevel", "1", "cacheThreshold", "20",
                        "localFactor", "2", "localMaxCount", "300000")));
            case "/collector/api/report":
                return trackUpload(exchange, body);
            case "/v1/get_config":
                return json(map("code", 0, "data", map()));
            case "/v1/sync_event":
                return json(map("code", 0, "message", "ok"));
            default:
                return text(404, "Not Found");
        }
    }

    /** The SDK API under /api/client/, signed with the app key. */
    private Reply api(String name, Map<String, String> p) {
        long now = System.currentTimeMillis() / 1000;
        Account account = tokens.get(p.get("user_token"));
        switch (name) {
            case "activate":
            case "channel/activate":
            case "notify.zone":
            case "createrole":
            case "pay/hms/callback":
                return json(map("code", 0, "message", "ok"));
            case "config":
                return json(map("code", 0, "config_http", "", "antiAddictContent", "", "config_ysdk", ""));
            case "samsung.login.params":
                return json(map("code", 0, "login_params", "", "c_time", now));
            case "privacy.url":
                return json(map("code", 0, "privacy_url", PRIVACY_URL, "agreement_version", 101,
                        "privacy_url_switch", 1, "user_url_switch", 1, "privacy_pop_switch", 0, "user_pop_switch", 0,
                        "reminder_pop_switch", 1, "uo_push_setting", 0));
            case "bind.session":
                return bindSession(p, now);
            case "account/close/init":
                if (account == null) {
                    return json(map("code", CODE_BAD_TOKEN, "message", "user_token无效"));
                }
                return json(map("code", 0, "data", map("tips",
                        "申请注销后进入15天冷静期，冷静期内重新登录可撤销申请；期满后账号及游戏数据将被清除。")));
            case "account/close/apply":
                if (account == null) {
                    return json(map("code", CODE_BAD_TOKEN, "message", "user_token无效"));
                }
                account.applyTime = now;
                account.closeTime = now + CLOSE_COOLING_SECONDS;
                String voucher = number("VC");
                return note(json(map("code", 0, "data", map("close_time", account.closeTime, "voucher_no", voucher,
                        "tips", "注销申请已提交"))), "user " + account.userId + " closing, " + voucher);
            case "account/close/cancel":
                boolean pending = account != null && account.closeTime > now;
                if (pending) {
                    account.applyTime = 0;
                    account.closeTime = 0;
                }
                return note(json(map("code", account == null ? CODE_BAD_TOKEN : 0, "data", map("success", pending))),
                        pending ? "user " + account.userId + " closing cancelled" : "nothing to cancel");
            case "add.pay.order":
            case "add.tencent.order":
                return addOrder(p, now);
            case "query.pay.order":
                // Every order found is reported unpaid (status 0), however long ago it was
                // created, because no payment is ever taken here; a live payment backend's order
                // query reports a paid order as paid.
                for (Order order : orders) {
                    if (order.orderNo.equals(p.get("order_no"))) {
                        return json(map("code", 0, "order_no", order.orderNo, "product_id", order.productId,
                                "status", 0, "message", "未支付"));
                    }
                }
                return json(map("code", CODE_NO_ORDER, "message", "订单不存在"));
            case "purchase/resume":
                return history(p);
            case "tencent.balance.m":
            case "tencent.pay.m":
            case "tencent.present.m":
                // The balance is fixed at 0 and each of these three calls answers result 1004
                // ("余额不足", insufficient balance) whatever is asked. Nothing can be spent or
                // presented here, unlike the live service, which answers with the account's real
                // balance.
                return json(map("code", 0, "balance", 0, "result", 1004, "message", "余额不足"));
            default:
                return text(404, "Not Found");
        }
    }

    /** A session for the hub account; 500101 while the user's account closing is pending. */
    private Reply bindSession(Map<String, String> p, long now) {
        String channelUserId = p.get("channel_user_id");
        if (isEmpty(channelUserId) || isEmpty(p.get("channel_token"))) {
            return json(map("code", CODE_BAD_ACCOUNT, "message", "登录信息无效"));
        }
        Account account = accounts.get(channelUserId);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(200000 + accounts.size() + 1);
            account.channelUserId = channelUserId;
            accounts.put(channelUserId, account);
        }
        String token = hex(16);
        tokens.put(token, account);
        if (account.closeTime > 0 && account.closeTime <= now) {
            return note(json(map("code", 500100, "message", "账号已注销")), "user " + account.userId + " closed");
        }
        if (account.closeTime > 0) {
            return note(json(map("code", 500101, "message", "账号注销申请中", "user_token", token,
                    "account_close_info", map("apply_time", account.applyTime, "close_time", account.closeTime,
                            "server_time", now, "tips", "账号注销冷静期中"))), "user " + account.userId + " closing");
        }
        return note(json(map("code", 0, "user_id", account.userId, "channel_user_id", channelUserId,
                "session_id", hex(16), "channel_id", firstOf(p.get("channel_id")), "user_token", token,
                "age", toInt(p.get("age")), "auth_stats", toInt(p.get("auth_stats")))), "user " + account.userId);
    }

    private Reply addOrder(Map<String, String> p, long now) {
        String userId = p.get("user_id");
        boolean known = false;
        for (Account account : accounts.values()) {
            known |= account.userId.equals(userId);
        }
        if (!known) {
            return json(map("code", CODE_NOT_LOGGED_IN, "message", "用户未登录"));
        }
        int amount = toInt(p.get("amount"));
        if (amount <= 0) {
            return json(map("code", CODE_BAD_AMOUNT, "message", "金额无效"));
        }
        Order order = new Order();
        order.orderNo = number("UO");
        order.userId = userId;
        order.productId = firstOf(p.get("product_id"), p.get("uo_product_id"), p.get("productName"));
        order.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now * 1000));
        orders.add(order);
        String sign = md5(order.orderNo + amount + appKey);
        return note(json(map("code", 0, "order_no", order.orderNo, "return_url", "",
                "notify_url", firstOf(p.get("notify_cp_url")), "remark", firstOf(p.get("remark")),
                "product_id", order.productId, "extral_info", "", "channel_money", String.valueOf(amount),
                "channel_sign", sign, "create_timestamp", String.valueOf(now), "amount", String.valueOf(amount),
                "subject", firstOf(p.get("subject")), "product_name", firstOf(p.get("productName")),
                "sign", sign)), "order " + order.orderNo);
    }

    /** The orders created for user_id, page_token being the index of the page's first order. */
    private Reply history(Map<String, String> p) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId.equals(p.get("user_id"))) {
                mine.add(map("product_id", order.productId, "order_no", order.orderNo, "quantity", 1,
                        "purchase_date", order.date));
            }
        }
        int start = Math.min(Math.max(toInt(p.get("page_token")), 0), mine.size());
        int max = toInt(p.get("max_results")) > 0 ? toInt(p.get("max_results")) : 20;
        int end = Math.min(start + max, mine.size());
        boolean more = end < mine.size();
        return note(json(map("code", 0, "message", "ok", "data", map("page_token", more ? String.valueOf(end) : "",
                "has_next_page", more, "purchase_histories", mine.subList(start, end)))), (end - start) + " orders");
    }

    private Reply miniProgramConfig(Map<String, String> p) {
        if (!signed(p, false)) {
            return note(json(map("code", String.valueOf(CODE_SIGN_ERROR), "message", "签名错误",
                    "request_id", firstOf(p.get("request_id")))), "bad sign");
        }
        if (!"wechat_mini_app".equals(p.get("param_type")) || isEmpty(p.get("game_id"))) {
            return json(map("code", String.valueOf(CODE_BAD_PARAM), "message", "参数错误",
                    "request_id", firstOf(p.get("request_id"))));
        }
        return json(map("code", "0", "message", "ok", "request_id", p.get("request_id"),
                "data", map("app_id", "wx" + md5(p.get("game_id")).substring(0, 16))));
    }

    /** The probe config, AES/ECB/PKCS5 under the client's key padded with "0" to 32, in Base64. */
    private Reply probeConfig(Map<String, String> p) throws Exception {
        if (p.containsKey("sign") && !signed(p, false)) {
            return note(json(map("code", CODE_SIGN_ERROR, "message", "签名错误")), "bad sign");
        }
        String config = gson.toJson(map("configs", Arrays.asList(
                        map("host", "https://uosdk.gamesdk.example", "protocol", 1, "port", 0),
                        map("host", "https://l1-uosdk-api.gamesdk.example", "protocol", 1, "port", 0),
                        map("host", "https://static.gamesdk.example/netcheck/probe.bin", "protocol", 6, "port", 0)),
                "checkInfo", map("switchStatus", 1)));
        StringBuilder key = new StringBuilder(PROBE_CONFIG_KEY);
        while (key.length() < 32) {
            key.append('0');
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(config.getBytes(StandardCharsets.UTF_8)));
        return json(map("code", 0, "message", "ok", "data", data));
    }

    /**
     * Two patches for the asking game and app version: p1's sign is the MD5 of the file served;
     * p2's file arrives cut short (a corrupted download), so its MD5 is not its sign.
     */
    private Reply patchConfig(String base, HttpExchange exchange) {
        String gameId = exchange.getRequestHeaders().getFirst("gameId");
        String appVer = exchange.getRequestHeaders().getFirst("appVer");
        String sdkVer = firstOf(exchange.getRequestHeaders().getFirst("sdkVer"), "3.3.9");
        List<Object> strategies = new ArrayList<>();
        List<Object> patches = new ArrayList<>();
        for (String id : new String[]{PATCH_ID, BAD_PATCH_ID}) {
            Map<String, Object> strategy = map("patchId", id);
            if (!isEmpty(gameId)) {
                strategy.put("gameIdList", Arrays.asList(gameId));
            }
            if (!isEmpty(appVer)) {
                strategy.put("appVerList", Arrays.asList(appVer));
            }
            strategies.add(strategy);
            patches.add(map("id", id, "name", "patch-" + id, "sign", md5(id.equals(PATCH_ID) ? patchFile : badPatchFile),
                    "url", base + "/patch/" + id + ".jar", "packagePriority", true,
                    "infoClass", "com.calvalio.cobbler.patch.PatchesInfoImpl"));
        }
        return json(map("cobblerSwitch", true, sdkVer, map("strategy", strategies, "patches", patches)));
    }

    /** Records a tracking upload whose L-Sign is Base64(SHA-256(body)), as SingUtils signs it. */
    private Reply trackUpload(HttpExchange exchange, byte[] body) throws Exception {
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(body));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("L-Sign"))) {
            Reply reply = json(map("code", 401, "message", "L-Sign mismatch"));
            reply.status = 401;
            return note(reply, "bad L-Sign");
        }
        String payload = new String(body, StandardCharsets.UTF_8);
        uploads.add(payload);
        Map<?, ?> list = gson.fromJson(payload, Map.class);
        Object logs = list == null ? null : list.get("logs");
        int count = logs instanceof List ? ((List<?>) logs).size() : 0;
        return note(json(map("code", 0, "message", "ok")), count + " logs, upload #" + uploads.size());
    }

    /** A protocol page: what it shows follows the query the client builds. */
    private Reply page(Map<String, String> p) {
        String title;
        if ("1".equals(p.get("acctclose"))) {
            title = "账号注销协议";
        } else if ("1".equals(p.get("updateProtocol"))) {
            title = "协议更新提示";
        } else if ("1".equals(p.get("privacyProtocol")) && !"1".equals(p.get("userProtocol"))) {
            title = "隐私政策";
        } else if ("1".equals(p.get("userProtocol")) && !"1".equals(p.get("privacyProtocol"))) {
            title = "用户协议";
        } else {
            title = "用户协议与隐私政策";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>游戏编号：" + p.get("game_id") + "</p>"
                + "<p>请阅读以下条款。继续使用即表示你同意本协议的全部内容。</p></body></html>";
        Reply reply = text(200, html);
        reply.type = "text/html; charset=utf-8";
        return reply;
    }

    /** A file with "Range: bytes=N-" honoured, as the resumable downloader asks. */
    private Reply file(byte[] data, HttpExchange exchange) {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? toInt(range.substring(6, range.length() - 1)) : 0;
        Reply reply = new Reply();
        reply.type = "application/octet-stream";
        reply.body = Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
        if (from > 0) {
            reply.status = 206;
            reply.range = "bytes " + from + "-" + (data.length - 1) + "/" + data.length;
        }
        return reply;
    }

    /**
     * The client's signature: values sorted by key and joined, then MD5 of that text followed by the
     * app key. The SDK API (SignUtils) leaves some names out; the launcher (MPSignUtils) only sign.
     */
    private boolean signed(Map<String, String> p, boolean sdkApi) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
            String key = entry.getKey();
            if (!(sdkApi ? UNSIGNED.contains(key.toLowerCase(Locale.ROOT)) : key.equals("sign"))) {
                values.append(entry.getValue());
            }
        }
        return md5(values + appKey).equals(p.get("sign"));
    }

    private Reply json(Object value) {
        Reply reply = new Reply();
        reply.body = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply text(int status, String text) {
        Reply reply = new Reply();
        reply.status = status;
        reply.type = "text/plain; charset=utf-8";
        reply.body = text.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply note(Reply reply, String note) {
        reply.note = note;
        return reply;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Form or query pairs; a repeated name keeps its last value, as the client's signing does. */
    private static Map<String, String> parse(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private String number(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", ++serial);
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return toHex(data);
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String firstOf(String... texts) {
        for (String text : texts) {
            if (!isEmpty(text)) {
                return text;
            }
        }
        return "";
    }
}
