/*
 * Installs APM through install, which temporarily replaces the JVM default handler with a
 * recorder. JCrashPlugin therefore captures the recorder as the previous handler it forwards to.
 * install then saves JCrashPlugin's handler in crashHandler and restores the JVM default. Each
 * test calls install first and reads issues back from Robolectric's ShadowLog entries tagged
 * Skynet. The crash test puts crashHandler in place only while a worker thread dies. The network
 * test runs OkHttp calls against a local HttpServer and waits for the expected issue types to be
 * logged.
 */
package com.base.apm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.NetworkPlugin;
import com.base.apm.network.NetworkTraceConfig;
import com.base.apm.network.SkynetEventListenerFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * APM as the SDK starts it (Builder, plugin, init, startAllPlugins): crash capture and OkHttp
 * call tracing. Issues go to the log. Its own sandbox, so Skynet's one-time init is this class's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.base.trackingdata.common")
public class ApmTest {
    /** the default handler JCrashPlugin put in place, taken off again so that it only sees what the test gives it */
    private static Thread.UncaughtExceptionHandler crashHandler;
    /**
     * Written by the recording handler that install sets up. The crash test expects the thrown
     * exception here, which shows the crash handler forwarded it.
     */
    private static Throwable seenByPrevious;

    private static void install() {
        // Skynet stays installed across the tests in this class, so a later caller returns here
        // and reuses crashHandler.
        if (Skynet.isInstalled()) {
            return;
        }
        Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();
        // This must be in place before startAllPlugins, so that JCrashPlugin picks up the recorder
        // as the handler to forward to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seenByPrevious = e);
        Skynet.Builder builder = new Skynet.Builder(RuntimeEnvironment.getApplication());
        builder.plugin(new JCrashPlugin());
        builder.plugin(new NetworkPlugin(new NetworkTraceConfig.Builder()
                .traceNetSuccessEnable(true).traceNetFailEnable(true).setAggregationNum(2).build()));
        Skynet.init(builder.build());
        Skynet.with().startAllPlugins();
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Restoring the JVM default keeps failures on other threads away from the APM handler
        // between tests.
        Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
    }

    private static String issues() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Skynet")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Issues may be logged after the triggering call returns. This polls every 10 ms for up to
     * 5000 ms, then fails with the log as it stands.
     */
    private static void awaitIssue(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!issues().contains(text)) {
            assertTrue("no issue with " + text + " in " + issues(), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void uncaughtExceptionOnAWorkerThreadBecomesIssueAndReachesPreviousHandler() throws Exception {
        install();
        RuntimeException crash = new RuntimeException("outer", new IllegalStateException("root cause"));
        Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();
        // Only this worker's death should reach the crash handler. finally restores the default
        // even if join throws.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        try {
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
        }
        assertSame(crash, seenByPrevious);
        String log = issues();
        // The issue records the root cause (IllegalStateException with "root cause"), not the
        // outer RuntimeException.
        assertTrue(log, log.contains("type=1") && log.contains("errorType=java.lang.IllegalStateException")
                && log.contains("errorMessage=root cause"));
    }

    @Test
    public void okHttpCallsAreTraced() throws Exception {
        install();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 means no response body. /bad answers 503 and every other path answers
            // 200.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/bad") ? 503 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new SkynetEventListenerFactory()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The calls run in order on the calling thread, so /bad is finished before the two 200
            // calls that make up the aggregation count of 2 set in install.
            for (String path : new String[]{"/bad", "/a", "/b"}) {
                try (Response ignored = client.newCall(new Request.Builder().url(url + path).build()).execute()) {
                    // body closed: the call ends
                }
            }
            // the failure alone, the successes in one batch
            awaitIssue("type=5");
            awaitIssue("type=6");
            String log = issues();
            assertTrue(log, log.contains("path=/bad") && log.contains("code=503"));
            // Inside the batched result set the slashes of the paths are escaped, so the search
            // looks for a backslash before a and b.
            assertTrue(log, log.contains("requestResultSet=[") && log.contains("\\/a") && log.contains("\\/b"));
        } finally {
            server.stop(0);
        }
    }
}
