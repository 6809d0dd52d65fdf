/*
 * Drives MPLauncher.launch against a loopback config server and reads the toast it finally shows.
 * The server records each form-encoded request body as a name-sorted map and answers with whatever
 * reply holds. The single test runs three launches in turn: a refused config with no cached app
 * id, a good one that caches the app id and creates the WeChat API, and one with an empty app id
 * that the cached id answers. It then checks the MD5 signature over the second request's form
 * fields.
 */
package com.base.minilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPLauncherTest {
    private static final String APP_KEY = "test_app_key";
    /**
     * Body for the next config request; set by launch before each call.
     */
    private final AtomicReference<String> reply = new AtomicReference<>();
    /**
     * TreeMap keeps the fields sorted by name, the order in which the signature check joins their
     * values.
     */
    private final List<TreeMap<String, String>> forms = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mp/config", exchange -> {
            // The body is form-encoded; a leading "?" lets Uri parse it as a query string and
            // decode each name and value.
            Uri uri = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            TreeMap<String, String> form = new TreeMap<>();
            for (String name : uri.getQueryParameterNames()) {
                form.put(name, uri.getQueryParameter(name));
            }
            forms.add(form);
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each getter returns a fixed value: one base URL for the loopback server, the path the server
     * listens on, and the ids and app key that the form and signature checks compare against.
     */
    private MPConfigDelegate delegate() {
        return new MPConfigDelegate() {
            public ArrayList<String> getConfigRequestUrl() {
                ArrayList<String> urls = new ArrayList<>();
                urls.add("http://127.0.0.1:" + server.getAddress().getPort());
                return urls;
            }

            public String getConfigRequestPath() {
                return "/mp/config";
            }

            public String getGameId() {
                return "1001";
            }

            public String getCpId() {
                return "101";
            }

            public String getChannelId() {
                return "1";
            }

            public String getMiniProgramAppId() {
                return "gh_mini";
            }

            public String getMiniProgramPath() {
                return "pages/index";
            }

            public String getAppKey() {
                return APP_KEY;
            }

            public int getMiniProgramType() {
                return 0;
            }

            public String getSdkVersion() {
                return "3.3.9";
            }
        };
    }

    /**
     * Sets the reply, clears earlier toasts and launches, then polls up to 500 times at 10 ms for
     * a toast. The toast is the only signal that a launch has ended, so each path taken here must
     * end in one, or getLatestToast stays null and the cast below throws.
     */
    private String launch(String serverReply) throws Exception {
        reply.set(serverReply);
        ShadowToast.reset();
        Application app = RuntimeEnvironment.getApplication();
        MPLauncher.getInstance().launch(app, delegate());
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the toast shows its text in a view of its own
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    @Test
    public void signedConfigRequestCachesTheAppIdAndTheLaunchReachesWeChat() throws Exception {
        // no app id from the server and none cached yet
        assertEquals(MPConstants.MESSAGE_NET_ERROR, launch("{\"code\":\"1\",\"message\":\"closed\"}"));

        // With an app id the launch gets as far as creating the WeChat API, then ends on
        // MESSAGE_WITHOUT_WECHAT_APP in this sandbox.
        assertEquals(MPConstants.MESSAGE_WITHOUT_WECHAT_APP, launch("{\"code\":\"0\",\"data\":{\"app_id\":\"wx_app\"}}"));
        assertEquals("wx_app", MPConfigManager.getInstance().getLocalConfig());
        assertNotNull(MPLauncher.getInstance().getWxApi());

        // the server fails: the cached app id still opens WeChat's API
        assertEquals(MPConstants.MESSAGE_WITHOUT_WECHAT_APP, launch("{\"code\":\"0\",\"data\":{\"app_id\":\"\"},\"request_id\":\"r\"}"));

        // Index 1 is the second request, the launch that got an app id; index 0 is the refused
        // one.
        TreeMap<String, String> form = forms.get(1);
        assertEquals("1001", form.get("game_id"));
        assertEquals("wechat_mini_app", form.get("param_type"));
        assertEquals("101", form.get("cp_id"));
        // The sign is taken out before hashing, since it cannot cover itself.
        String sign = form.remove("sign");
        // The remaining values are concatenated in name order with no separator and the app key is
        // appended, so cp_id 101 then game_id 1001 contribute "1011001" to the hashed text.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((String.join("", form.values()) + APP_KEY).getBytes(StandardCharsets.UTF_8));
        // %032x writes the digest as lower-case hex, zero-padded to 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }
}
