/*
 * All state here is static and shared across tests: one server, a list holding each upload's
 * headers and body, the status code the report handler answers with, and the latest config form.
 * Before each test, setUp writes a stored config, calls init, resets the switches and clears the
 * list and the code. The tests then poll with await, which idles the main looper so work posted to
 * it runs, until the database row count, the report list or a callback result reaches the expected
 * value.
 */
package com.base.trackingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.http.StringCallback;
import com.base.trackingdata.storage.database.DataBaseManager;
import com.base.trackingdata.utils.SingUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Tracking: init from a delegate, events into the database, uploads to the report URL the
 * delegate gives (a loopback server here), the config fetch.
 * Its own sandbox, so Track's one-time init is this class's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.base.trackingdata.common")
public class TrackTest {
    private static HttpServer server;
    /**
     * Volatile because the handler thread reads it while the test thread changes it.
     */
    private static volatile int reportCode = 200;
    /** headers and body of each report request */
    private static final List<String[]> reports = new CopyOnWriteArrayList<>();
    /**
     * %s is filled with the interval: "30" in the server's reply and "3600" in the stored copy, so
     * the interval shows which copy is in use.
     */
    private static final String CONFIG = "{\"batchCount\":\"5\",\"cacheThreshold\":\"20\",\"interval\":\"%s\",\"localFactor\":\"2\",\"logEnable\":\"true\","
            + "\"logStale\":\"-1\",\"localMaxCount\":\"1000\",\"wifiOnly\":\"false\",\"logLevel\":\"1\",\"maxinterval\":\"300\"}";
    /**
     * Written on the server thread and read by the test thread.
     */
    private static volatile String configForm;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The stored order, app id, topic id, sign and body, is the index order the tests read
            // back as report[0] to report[3].
            reports.add(new String[]{exchange.getRequestHeaders().getFirst("L-App-Id"),
                    exchange.getRequestHeaders().getFirst("L-Topic-Id"), exchange.getRequestHeaders().getFirst("L-Sign"), body});
            reply(exchange, reportCode, "{}");
        });
        server.createContext("/config", exchange -> {
            configForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, 200, "{\"data\":" + String.format(CONFIG, "30") + "}");
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Sends the exact body length; closing the response stream ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, String> info = new HashMap<>();
        info.put("getReportUrl", url + "/report");
        info.put("getConfigUrl", url + "/config");
        info.put("getLogAppId", "app-1");
        info.put("getLogTopicId", "topic");
        info.put("getProductId", "7");
        info.put("getGameId", "g-1");
        info.put("getSdkVer", "2.0");
        info.put("getUdid", "u-1");
        info.put("getBuvid", "b-1");
        // Methods returning boolean answer true; any other method looks up its own name in info
        // and falls back to "x", so a new getter needs an entry only when "x" will not do.
        TrackBaseInfoDelegate delegate = (TrackBaseInfoDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TrackBaseInfoDelegate.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) true : info.getOrDefault(method.getName(), "x"));
        // a stored config whose timer stays quiet while the tests run (read by the first init only)
        app.getSharedPreferences("com.base.trackingdata", 0).edit().putString("TRACK_CONFIG", String.format(CONFIG, "3600")).commit();
        Track.getInstance().init(app, delegate);
        Track.resetSwitchState(true, true, false);
        reportCode = 200;
        reports.clear();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round; a timeout fails the test
     * with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int rows() {
        return DataBaseManager.getInstance(app).queryCount();
    }

    /** the event_id values of every log uploaded so far */
    private static String uploadedEvents() throws Exception {
        // Each report body is JSON with a logs array, and each log's kvs.event_id is appended with
        // a ";" after it.
        StringBuilder sb = new StringBuilder();
        for (String[] report : reports) {
            JSONArray logs = new JSONObject(report[3]).getJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                sb.append(logs.getJSONObject(i).getJSONObject("kvs").optString("event_id")).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void initAppliesDelegateAndFetchedConfig() throws Exception {
        assertEquals("app-1", TrackConstants.APPID);
        // The delegate's topic joined to product id "7" with a hyphen.
        assertEquals("topic-7", TrackConstants.TOPICID);
        // The interval turns "30" only once the fetched config replaces the stored "3600".
        await(() -> "30".equals(Track.getTrackConfig().getInterval()));
        assertTrue(((String) Track.getRemoteSDKConfig().get()).contains("\"interval\":\"30\""));
        for (String field : new String[]{"sdk_type_id=7", "sdk_ver=2.0", "game_id=g-1", "udid=u-1", "buvid=b-1"}) {
            assertTrue(configForm, configForm.contains(field));
        }
    }

    @Test
    public void eventsAreStoredAndUploadedInBatches() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("k", "v");
        // With false the events are only stored, not sent, which the row count of 2 confirms.
        Track.getInstance().reportCustomEvent(false, "shop", "buy", "shop", "2", data);
        Track.getInstance().reportCustomEvent(false, "shop", "look", "shop", "2", data);
        await(() -> rows() == 2);

        // a failed upload keeps the rows
        reportCode = 500;
        Track.reportLocal();
        await(() -> reports.size() == 1);
        // Gives any late deletion time to happen before checking that the failed upload kept both
        // rows.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows());

        // a good one sends them together, signed, and removes them
        reportCode = 200;
        reports.clear();
        Track.reportLocal();
        await(() -> rows() == 0);
        assertEquals(1, reports.size());
        String[] report = reports.get(0);
        assertEquals("app-1", report[0]);
        assertEquals("topic-7", report[1]);
        // The L-Sign header must equal SingUtils.signAlgorithm applied to the exact body.
        assertEquals(SingUtils.signAlgorithm(report[3]), report[2]);
        String events = uploadedEvents();
        // "buy;" plus "look;" is 9 characters, so length 9 proves these two events went out and
        // nothing else, in either order.
        assertTrue(events, events.length() == 9 && events.contains("buy;") && events.contains("look;"));
        // The backslash-escaped quotes show the data map is carried as a JSON string inside each
        // log.
        assertTrue(report[3].contains("\\\"k\\\":\\\"v\\\""));
    }

    @Test
    public void productAndBiEventsGoOutAtOnce() throws Exception {
        // No reportLocal call is made, yet each event goes out in a request of its own, and no
        // rows are left afterwards.
        Track.getInstance().reportProductEvent("login", "login.start", null);
        Track.getInstance().reportBIEvent(false, "bi", "pay_click", null);
        await(() -> reports.size() == 2);
        String events = uploadedEvents();
        assertTrue(events, events.contains("login.start;") && events.contains("pay_click;"));
        await(() -> rows() == 0);
    }

    @Test
    public void quickUploadAnswersTheCallback() throws Exception {
        final String[] result = new String[1];
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Exception e) {
                result[0] = "error";
            }

            @Override
            public void onSuccess(String content) {
                result[0] = "ok " + content;
            }
        };
        Track.getInstance().reportCustomEvent("page", "tap", "now", null, callback);
        await(() -> result[0] != null);
        // The callback's content is the server's body "{}".
        assertEquals("ok {}", result[0]);
        assertEquals("now;", uploadedEvents());

        result[0] = null;
        reportCode = 500;
        Track.getInstance().reportCustomEvent("page", "tap", "now", null, 1, callback);
        await(() -> result[0] != null);
        assertEquals("error", result[0]);
        // The list grows from 1 to 3, so the failing call with the extra argument 1 sends two
        // requests before onError.
        assertEquals(3, reports.size());
    }
}
