/*
 * Runs Cobbler end to end against a local HttpServer that answers /config with a patch config and
 * every other path with the same non-dex bytes. The config's strategies choose which patches are
 * downloaded, and each download is checked against its MD5 sign. Outcomes reach the test through
 * the provider's CobblerCallback and ICobbler reporter, which write into thread-safe lists and
 * maps. setUp clears the COBBLER singleton before each test, and awaitEnd polls the main looper
 * until the callback reports the end of the high-priority patches.
 */
package com.calvalio.cobbler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.data.ConfigCache;
import com.calvalio.cobbler.data.ICobbler;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CobblerTest {

    /**
     * Served for every patch URL; p2 and p3 are signed with this MD5, so they pass verification
     * but cannot be loaded as dex on the JVM.
     */
    private static final byte[] JAR = "not a dex file".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    /**
     * Applies to /config only; a test sets it to 500 to make the config request fail.
     */
    private volatile int configStatus = 200;
    /**
     * Each request is logged as its path plus its gameId header, so a download sent without that
     * header shows up as /p1.jar null.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> results = new ConcurrentHashMap<>();
    private final AtomicInteger ends = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 binds a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(path + " " + exchange.getRequestHeaders().getFirst("gameId"));
            boolean config = path.equals("/config");
            byte[] body = config ? config().getBytes(StandardCharsets.UTF_8) : JAR;
            exchange.sendResponseHeaders(config ? configStatus : 200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // a fresh start for each test
        Field instance = Cobbler.class.getDeclaredField("COBBLER");
        instance.setAccessible(true);
        // Cleared by reflection so each test starts without a Cobbler left by the one before.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String md5(byte[] bytes) throws Exception {
        // %032x keeps the leading zeros that BigInteger drops: a digest whose first byte is 0x0a
        // would otherwise print 31 hex digits instead of 32.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private String patch(String id, String sign) {
        // Each patch's url points back at this server as base/id.jar, so its download appears in
        // hits.
        return "{\"id\":\"" + id + "\",\"name\":\"n" + id + "\",\"sign\":\"" + sign + "\",\"url\":\"" + base + "/" + id
                + ".jar\",\"packagePriority\":true,\"infoClass\":\"patch.PatchesInfoImpl\"}";
    }

    private String config() {
        try {
            // The strategies sit under the key 3.3.9, which is what sdkVer returns. p1 needs game
            // g1 and an OS version above 21, p2 needs app version 1.0, and p3 needs game other, so
            // with gameId g1 p3 is never chosen. p1's sign is the MD5 of different bytes from the
            // file served, so p1 fails verification.
            return "{\"cobblerSwitch\":true,\"3.3.9\":{\"strategy\":["
                    + "{\"patchId\":\"p1\",\"gameIdList\":[\"g1\"],\"osStrategy\":{\"version\":[21],\"op\":\">\"}},"
                    + "{\"patchId\":\"p2\",\"appVerList\":[\"1.0\"]},"
                    + "{\"patchId\":\"p3\",\"gameIdList\":[\"other\"]}],\"patches\":["
                    + patch("p1", md5("another file".getBytes(StandardCharsets.UTF_8))) + ","
                    + patch("p2", md5(JAR)) + "," + patch("p3", md5(JAR)) + "]}}";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ConfigProvider provider(CobblerCallback callback) {
        return new ConfigProvider() {
            public Application getApplication() {
                return RuntimeEnvironment.getApplication();
            }

            public ICobbler reporter() {
                // Each event is recorded as its id plus the patchId param, which reads as null
                // when the param is absent.
                return (type, eventId, module, params) -> events.add(eventId + " " + params.get("patchId"));
            }

            public PatchApi patchRequest() {
                return new DefaultPatchApiImp();
            }

            public boolean debuggable() {
                return false;
            }

            public CobblerCallback getCallback() {
                return callback;
            }

            public String sdkVer() {
                return "3.3.9";
            }

            public String gameId() {
                return "g1";
            }

            public String appVer() {
                return "1.0";
            }

            public String configUrl() {
                return base + "/config";
            }
        };
    }

    /**
     * Shared by both tests: results maps each high-priority patch to its outcome, and ends counts
     * end notices.
     */
    private final CobblerCallback callback = new CobblerCallback() {
        @Override
        public void onAllHighPriorityPatchEnd() {
            ends.incrementAndGet();
        }

        @Override
        public void onResultForHighPriorityPatch(Patch patch, boolean success) {
            results.put(patch.patchId, success);
        }
    };

    private void awaitEnd() throws InterruptedException {
        // Waits up to 10 s, idling the main looper every 10 ms so posted callbacks run. Exactly
        // one end notice is expected, and the assertion message holds events, hits and results to
        // show where a start stalled.
        long end = System.currentTimeMillis() + 10000;
        while (ends.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(events + " " + hits + " " + results, 1, ends.get());
    }

    @Test
    public void startFiltersByStrategyDownloadsAndRefusesABadSign() throws Exception {
        Cobbler.getInstance().init(provider(callback));
        awaitEnd();

        assertTrue(hits.contains("/config g1"));
        // Downloads carry no gameId header, unlike the config request.
        assertTrue(hits.contains("/p1.jar null"));
        assertTrue(hits.contains("/p2.jar null"));
        assertFalse(hits.contains("/p3.jar null"));
        // Both chosen patches end as failures: p1 at verification, p2 at loading.
        assertEquals(Map.of("p1", false, "p2", false), results);
        // p1 fails its MD5 check: never applied, and its file is dropped
        assertTrue(events.contains("patch_verify_err p1"));
        assertFalse(events.contains("patch_apply p1"));
        File cobblerDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cobbler");
        assertFalse(new File(cobblerDir, md5("another file".getBytes(StandardCharsets.UTF_8)) + "/patch.jar").exists());
        // p2 passes it; loading its dex cannot work on the JVM and is recorded
        assertTrue(events.contains("patch_verify_success p2"));
        assertTrue(events.contains("patch_apply_error p2"));

        // a later start is told at once that there is nothing to wait for
        AtomicInteger laterEnds = new AtomicInteger();
        // COBBLER is not cleared here, so the same instance is started again. The count is checked
        // straight after init with no waiting, so the end notice has to arrive during the call.
        Cobbler.getInstance().init(provider(new CobblerCallback() {
            public void onAllHighPriorityPatchEnd() {
                laterEnds.incrementAndGet();
            }

            public void onResultForHighPriorityPatch(Patch patch, boolean success) {
            }
        }));
        assertEquals(1, laterEnds.get());
    }

    @Test
    public void failedConfigRequestFallsBackToTheCachedConfig() throws Exception {
        SharedPreferencesProvider.init(RuntimeEnvironment.getApplication());
        // Replacing the quoted "p1" renames that patch to x1 in both its strategy and its entry.
        // Its url still ends in /p1.jar, and its sign still does not match the file.
        ConfigCache.putConfigCache(config().replace("\"p1\"", "\"x1\""));
        configStatus = 500;

        Cobbler.getInstance().init(provider(callback));
        awaitEnd();

        assertTrue(events.contains("patch_config_error null"));
        // Seeing x1 rather than p1 shows the strategies came from the cached copy after the 500.
        assertEquals(Map.of("x1", false, "p2", false), results);
    }
}
