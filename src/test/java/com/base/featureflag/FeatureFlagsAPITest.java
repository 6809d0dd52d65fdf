/*
 * Runs FeatureFlagsAPI against a local HttpServer whose reply can be changed between steps, with
 * the cachelib disk cache behind it. A good fetch stores the raw reply under
 * Constants.FEATURE_FLAG_CONFIG. A later FeatureFlagsAPI instance answers from that copy at once,
 * and keeps it when the server returns 500 or a body that is not JSON. Lookups return the caller's
 * default for unknown keys and before any flags are loaded.
 */
package com.base.featureflag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.base.cachelib.CacheHelper;
import com.base.cachelib.CacheInstaller;
import com.http.lib.HttpClientUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureFlagsAPITest {
    private static final String FLAGS = "{\"data\":{\"dataMap\":{\"uo_screen_monitor\":\"1\",\"uo_cobbler_timeout\":\"5\"}}}";
    /**
     * The next body to send; null makes the handler answer 500 with no body.
     */
    private final AtomicReference<String> reply = new AtomicReference<>(FLAGS);
    /**
     * Path and query string of the latest request, checked after the first fetch.
     */
    private final AtomicReference<String> query = new AtomicReference<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which fetch reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = reply.get() == null ? new byte[0] : reply.get().getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no response body, so writing the empty
            // array sends nothing.
            exchange.sendResponseHeaders(reply.get() == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // the cache singleton may hold stores of an earlier test's application
        java.lang.reflect.Field cache = CacheHelper.class.getDeclaredField("INSTANCE");
        cache.setAccessible(true);
        cache.set(null, null);
        HttpClientUtils.getInstance().init(app);
        // The disk cache lives in the app's files dir with a 1024 * 1024 size limit.
        CacheInstaller.getInstance().configDiskCache(app.getFilesDir().getPath(), 1024 * 1024, 1).init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts a fetch and polls up to 500 times at 10 ms, about five seconds, idling the main
     * looper each round so callbacks posted to it can run; the test fails if the completion
     * callback never fires.
     */
    private void fetch(FeatureFlagsAPI api) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The base URL ends in "/" and the path has no leading slash; the request path check in
        // the test relies on them joining as written.
        api.init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/", "sdk-hot-deploy/featureFlag/client/config",
                "dev", "brand", "model", "35", "", "1001", "1", "1", "3.3.9", () -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
    }

    @Test
    public void flagsAreFetchedCachedOnDiskAndReadBackWhenTheServerFails() throws Exception {
        FeatureFlagsAPI api = new FeatureFlagsAPI();
        // Nothing is loaded yet, so the default comes back.
        assertEquals("0", api.getFeatureFlagByKey("uo_screen_monitor", "0"));
        fetch(api);
        assertTrue(query.get(), query.get().startsWith("/sdk-hot-deploy/featureFlag/client/config?"));
        assertTrue(query.get(), query.get().contains("gameId=1001"));
        assertEquals("1", api.getFeatureFlagByKey("uo_screen_monitor", "0"));
        assertEquals("x", api.getFeatureFlagByKey("uo_missing", "x"));
        // The cache holds the raw reply string, identical to FLAGS.
        assertEquals(FLAGS, CacheHelper.getInstance().getDiskCache(Constants.FEATURE_FLAG_CONFIG, String.class));

        // a later start: the cached flags answer at once, and again after a failed fetch
        reply.set(null);
        FeatureFlagsAPI restarted = new FeatureFlagsAPI();
        // A fresh instance answers "5" before any fetch, so the cached copy is read without the
        // network.
        assertEquals("5", restarted.getFeatureFlagByKey("uo_cobbler_timeout", "0"));
        // With reply null the server answers 500, yet fetch still sees the completion callback.
        fetch(restarted);
        assertEquals("5", restarted.getFeatureFlagByKey("uo_cobbler_timeout", "0"));
        assertEquals("5", restarted.getAllFeature().get("uo_cobbler_timeout"));

        // an unreadable reply neither replaces the stored flags nor loses them
        reply.set("not json");
        // "not json" is sent with status 200, so only the parse can reject it.
        fetch(restarted);
        assertEquals("1", restarted.getFeatureFlagByKey("uo_screen_monitor", "0"));
        assertEquals(FLAGS, CacheHelper.getInstance().getDiskCache(Constants.FEATURE_FLAG_CONFIG, String.class));
    }
}
