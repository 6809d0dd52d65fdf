/*
 * Exercises the network probe module against a local HttpServer: fetching and storing its config,
 * the diagnosis screen, the probeNetwork API and report storage. The server answers /netcheck
 * paths with configReply, /missing paths with 404 and everything else with a fixed body, and it
 * logs each method, path and client port. Asynchronous work is awaited by await, which idles the
 * main looper between checks and fails after ten seconds. Probe targets come from configs, which
 * names three hosts on this server.
 */
package com.calvalio.networkprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.device.AESUtils;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.persistence.SQLiteConstant;
import com.calvalio.networkprobe.persistence.SqliteHelper;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.http.lib.HttpClientUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkProbeTest {

    private HttpServer server;
    private String base;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    /**
     * Client ports show how many connections were opened: several requests from one port shared a
     * kept-alive connection.
     */
    private final Set<Integer> clientPorts = Collections.synchronizedSet(new HashSet<>());
    private volatile String configReply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(exchange.getRequestMethod() + " " + path);
            clientPorts.add(exchange.getRemoteAddress().getPort());
            byte[] body = (path.startsWith("/netcheck") ? configReply : "probe-body").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String configs() {
        // Each host is a full URL with port 0. The /missing entry gets a 404, and the /file entry
        // is the one the screen reports as a download.
        return "[{\"host\":\"" + base + "/ok\",\"protocol\":1,\"port\":0},"
                + "{\"host\":\"" + base + "/missing\",\"protocol\":1,\"port\":0},"
                + "{\"host\":\"" + base + "/file\",\"protocol\":6,\"port\":0}]";
    }

    @Test
    public void configIsFetchedDecryptedStoredAndStartsTheAutoProbe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpClientUtils.getInstance().init(app);
        String plain = "{\"configs\":" + configs() + ",\"checkInfo\":{\"switchStatus\":1}}";
        // The reply wraps the AES-encrypted config in data with code 0, and the helper decrypts it
        // with the same key before storing the configs array.
        configReply = "{\"code\":0,\"data\":\"" + AESUtils.getInstance("YOUR_DEVICE_DATA_SECRET_KEY").encrypt(plain) + "\"}";

        GscNetworkProbeHelper.requestConfig(app, Collections.singletonList(base), "appid", "", "did");

        // A GET of /file means the automatic probe started by the config has reached its last
        // host.
        await(() -> hits.contains("GET /file"));
        assertEquals("POST /netcheck/config/safe", hits.get(0));
        // The expected value goes through JSONArray.toString, so what is stored is the configs
        // array re-serialised, not the raw text.
        assertEquals(new org.json.JSONArray(configs()).toString(), CacheManager.getConfig(app));
        assertTrue(GscNetworkProbeHelper.isAvailable(app));
    }

    @Test
    public void diagnosisScreenListsARecordForEachHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the three hosts for the screen to probe.
        CacheManager.updateConfig(app, configs());
        // what a device's active network has
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), new LinkProperties());
        NetworkProbeActivity activity = Robolectric.buildActivity(NetworkProbeActivity.class,
                NetworkProbeActivity.getIntent(app, "#FF20AAE2", "uid-7")).setup().get();
        Button action = activity.findViewById(R.id.gsc_network_probe_btn_action);
        Button copy = activity.findViewById(R.id.gsc_network_probe_btn_copy);
        TextView content = activity.findViewById(R.id.gc_network_probe_tv_content);

        action.performClick();
        // The action button stays disabled while the probe runs, and the copy button shows only
        // once it has finished.
        assertFalse(action.isEnabled());
        await(copy::isShown);

        String text = content.getText().toString();
        assertTrue(text, text.contains("UID:uid-7"));
        // split counts occurrences as pieces minus one: there are two Start Resolve lines for
        // three hosts and one Connect Success, from /ok.
        assertEquals(2, text.split("Start Resolve: ").length - 1);
        assertEquals(1, text.split("Connect Success").length - 1);
        assertTrue(text, text.contains("Connect IP: 127.0.0.1\nResult: Connect Success"));
        // /missing is reported as Connect Fail, followed by a ping of its address.
        assertTrue(text, text.contains("Connect Fail\nPing: 127.0.0.1"));
        assertTrue(text, text.contains("Download Success"));
        assertEquals(activity.getString(R.string.gsc_start_network_probe_again), action.getText().toString());
        // Copy puts the whole result text on the clipboard unchanged.
        copy.performClick();
        assertEquals(text, app.getSystemService(android.content.ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString());
    }

    @Test
    public void cpProbeApiAnswersEachHostOrTheMissingConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        List<ProbeHostResult> results = new ArrayList<>();
        NetworkProbeListener listener = new NetworkProbeListener() {
            @Override
            public void onComplete(List<ProbeHostResult> resultList) {
                results.addAll(resultList);
            }

            @Override
            public void onError(String error) {
                errors.add(error);
            }
        };
        GscNetworkProbeHelper.probeNetwork(app, listener);
        // With nothing stored, the error arrives synchronously, before any wait.
        assertEquals(Collections.singletonList("can not get config"), errors);

        // a failed download before the good one
        CacheManager.updateConfig(app, configs().replace("{\"host\":\"" + base + "/file",
                "{\"host\":\"" + base + "/missing\",\"protocol\":6,\"port\":0},{\"host\":\"" + base + "/file"));
        // The replace added a second /missing entry of the download kind before /file, giving four
        // hosts in the order ok, missing, missing, file; the results keep that order.
        GscNetworkProbeHelper.probeNetwork(app, listener);
        await(() -> results.size() == 4);
        assertEquals(base + "/ok", results.get(0).host);
        assertTrue(results.get(0).result);
        assertFalse(results.get(1).result);
        assertFalse(results.get(2).result);
        assertTrue(results.get(3).result);
        // The count stays at one, because a failing host gives a false result, not an onError
        // call.
        assertEquals(1, errors.size());
        // each response is closed, so the probes share one connection
        assertEquals(1, clientPorts.size());
    }

    @Test
    public void aReportIsStoredWithItsCostsAndAddress() throws Exception {
        // Only totalCost and inetAddress are set, and the stored value has to carry both.
        ReportInfoBean report = new ReportInfoBean();
        report.totalCost = 42;
        report.inetAddress = InetAddress.getByName("127.0.0.1");
        SqliteHelper.init(RuntimeEnvironment.getApplication());
        // insertReportInfo returns the row id used to read the stored value back.
        long id = SqliteHelper.insertReportInfo(report);
        // The row is read through a raw query on the value column, and try-with-resources closes
        // the cursor.
        try (Cursor row = SqliteHelper.getReadableDatabase().rawQuery("SELECT " + SQLiteConstant.TABLE_COLUMN_VALUE
                + " FROM " + SQLiteConstant.TABLE_NAME + " WHERE " + SQLiteConstant.TABLE_COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)})) {
            assertTrue(row.moveToFirst());
            String value = row.getString(0);
            assertTrue(value, value.contains("\"totalCost\":42") && value.contains("127.0.0.1"));
        }
    }
}
