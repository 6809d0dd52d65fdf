/*
 * Drives GameSdkProxy.sharedInstance() through init, login, logout, account switch, exit, role
 * reports, pay, order history, push, account closing and the demo activity, with SDK API calls
 * answered by a loopback HttpServer. setUp fills answers with canned JSON per path, points
 * Constants.httpList at that server, clears the proxy singleton and registers a UserListener that
 * logs to events. tearDown restores the original hosts. The server records each request's form per
 * path so tests can read the parameters sent. The private await idles the main looper until a
 * listener event arrives, and most tests then assert on the ordered events list.
 */
package com.obratix.android.uo.imp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gs.push.core.PushService;
import com.netease.yofun.external.Api;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.AntiAddictionCallback;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.GameExitCallback;
import com.obratix.android.uo.callback.InitCallback;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.PayCallback;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.RechargeResult;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.widget.CloseAccounConfirmDialogFragment;
import com.obratix.uo.demo.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The game's jobs through GameSdkProxy.sharedInstance(), as the demo calls it. The SDK API is
 * answered by a local server the test starts; the hub is its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkProxyTest {
    /**
     * A new server is started for every test, on a fresh port.
     */
    private HttpServer server;
    /** path -> form of the last request, path -> answer */
    private final Map<String, Uri> requests = new ConcurrentHashMap<>();
    /**
     * The handler reads this map on the server's thread while tests may overwrite entries before
     * calling init, hence a concurrent map.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private Activity activity;
    private GameSdkProxy sdk;
    private final List<String> events = new ArrayList<>();
    private User user;
    /**
     * Constants.httpList is static and shared between tests, so its original contents are copied
     * here and put back in tearDown.
     */
    private List<String> hosts;

    @Before
    public void setUp() throws Exception {
        answers.put("/api/client/privacy.url", "{\"code\":0,\"privacy_url\":\"https://p.example/\",\"privacy_url_switch\":0,\"user_url_switch\":0}");
        answers.put("/api/client/bind.session", "{\"code\":0,\"user_id\":\"u42\",\"session_id\":\"s1\",\"user_token\":\"t1\",\"age\":18,\"auth_stats\":1}");
        answers.put("/api/client/add.pay.order", "{\"code\":0,\"order_no\":\"BS1\",\"notify_url\":\"https://n.example/\"}");
        // One history page, with next token "p2" and has_next_page true, which purchaseHistoryPage
        // checks.
        answers.put("/api/client/purchase/resume", "{\"code\":0,\"data\":{\"page_token\":\"p2\",\"has_next_page\":true,"
                + "\"purchase_histories\":[{\"product_id\":\"gold\",\"order_no\":\"BS1\",\"quantity\":2,\"purchase_date\":\"2024-01-01\"}]}}");
        server = start(200);
        // The list is copied, cleared and then given only the local server, so every SDK request
        // reaches this test's server.
        hosts = new ArrayList<>(Constants.httpList);
        Constants.httpList.clear();
        Constants.httpList.add("http://127.0.0.1:" + server.getAddress().getPort());
        // Clearing the singleton makes sharedInstance build a new proxy without the previous
        // test's login state.
        GameSdkProxy.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameSdkProxy.sharedInstance();
        sdk.setUserListener(new UserListener() {
            @Override
            public void onLoginSuccess(User u) {
                user = u;
                events.add("login");
            }

            @Override
            public void onLoginFailed(ObraTixError error) {
                events.add("loginFailed " + error.getErrorCode());
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        Constants.httpList.clear();
        Constants.httpList.addAll(hosts);
    }

    /**
     * Every path is answered with the given status; start(503) builds a host that always fails.
     */
    private HttpServer start(final int status) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Prefixing "?" lets Uri parse the url-encoded form as a query; for example, a body
            // "user_id=u42&sign=x" becomes a Uri whose getQueryParameter("user_id") returns "u42".
            requests.put(path, Uri.parse("?" + form));
            // Paths without a canned answer get {"code":0}.
            String answer = answers.getOrDefault(path, "{\"code\":0}");
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        s.start();
        return s;
    }

    /**
     * Waits up to 15 seconds and fails the test on timeout; the interruption is rethrown unchecked
     * so callers need no throws clause.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for either outcome, so a failed init returns instead of timing out.
     */
    private void init() {
        sdk.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed(ObraTixError error) {
                events.add("initFailed");
            }
        });
        await(() -> events.contains("init") || events.contains("initFailed"));
    }

    private void login() {
        sdk.login(activity);
        // Any event starting with "loginFailed" also ends the wait, since failures carry their
        // error code.
        await(() -> events.contains("login") || events.stream().anyMatch(e -> e.startsWith("loginFailed")));
    }

    private void enterServer() {
        // Role id 120042342 and server "147" are the values later checked in notify.zone and in
        // the order form.
        UserExtData.Role role = new UserExtData.Role(120042342L, "role", 1);
        UserExtData.Server srv = new UserExtData.Server("147", "server1", "1234567", "cp1");
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.EnterServer, role, srv, "vip0", 100));
    }

    @Test
    public void initReachesHubAndGame() {
        init();
        assertEquals("[init]", events.toString());
        assertNotNull(requests.get("/api/client/privacy.url"));
    }

    @Test
    public void loginGoesThroughHubAndBindSession() {
        init();
        login();
        assertEquals("[init, login]", events.toString());
        assertEquals("u42", user.userID);
        assertEquals("s1", user.sessionid);
        Uri form = requests.get("/api/client/bind.session");
        // The channel_user_id sent to bind.session must equal Api.ACCOUNT_UID.
        assertEquals(Api.ACCOUNT_UID, form.getQueryParameter("channel_user_id"));
        assertNotNull(form.getQueryParameter("sign"));
        assertTrue(sdk.isLogin(activity));
    }

    @Test
    public void closedAccountFailsLogin() {
        // A nonzero code from bind.session must surface as loginFailed with that same code,
        // 500100.
        answers.put("/api/client/bind.session", "{\"code\":500100,\"message\":\"closed\"}");
        init();
        login();
        assertEquals("[init, loginFailed 500100]", events.toString());
    }

    @Test
    public void failingHostIsSkippedForTheNextOne() throws Exception {
        HttpServer down = start(503);
        try {
            String good = Constants.httpList.getFirst();
            // The failing host is put in front. After login the working host is first again,
            // showing the failing one was moved off the head of the list.
            Constants.httpList.addFirst("http://127.0.0.1:" + down.getAddress().getPort());
            init();
            login();
            assertEquals("[init, login]", events.toString());
            assertEquals(good, Constants.httpList.getFirst());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void logoutReachesGame() {
        init();
        login();
        sdk.logout(activity);
        await(() -> events.contains("logout"));
        assertFalse(sdk.isLogin(activity));
    }

    @Test
    public void switchAccountLogsOutThenLogsInAgain() {
        init();
        login();
        sdk.swichUser(activity);
        await(() -> events.contains("logout"));
        // The old request record and events are cleared so the second login's bind.session request
        // and event are seen on their own.
        requests.remove("/api/client/bind.session");
        events.clear();
        login();
        assertEquals("[login]", events.toString());
        assertNotNull(requests.get("/api/client/bind.session"));
    }

    @Test
    public void exitConfirmedByHub() {
        init();
        sdk.exit(activity, new GameExitCallback() {
            @Override
            public void onConfirmExit() {
                events.add("exit");
            }
        });
        await(() -> events.contains("exit"));
    }

    @Test
    public void roleDataReachesServer() {
        init();
        login();
        enterServer();
        UserExtData.Role role = new UserExtData.Role(7L, "newRole", 1);
        UserExtData.Server srv = new UserExtData.Server("147", "server1", "1234567", "cp1");
        sdk.setUserExtData(activity, new UserExtData(UserExtData.Type.CreateRole, role, srv, "vip0", 100));
        // notify.zone comes from the earlier EnterServer report and createrole from the CreateRole
        // one; the wait needs both.
        await(() -> requests.containsKey("/api/client/notify.zone") && requests.containsKey("/api/client/createrole"));
        // notify.zone carries the entered role 120042342, while createrole carries the new role 7.
        assertEquals("120042342", requests.get("/api/client/notify.zone").getQueryParameter("role_id"));
        assertEquals("147", requests.get("/api/client/notify.zone").getQueryParameter("server_id"));
        assertEquals("7", requests.get("/api/client/createrole").getQueryParameter("role_id"));
    }

    private PayCallback payCallback() {
        return new PayCallback() {
            @Override
            public void onPaySuccess(RechargeResult result) {
                events.add("paid");
            }

            @Override
            public void onPayFailed(ObraTixError error) {
                events.add("payFailed " + error.getErrorCode());
            }

            @Override
            public void onPayCancel(String msg) {
                events.add("payCancel");
            }
        };
    }

    @Test
    public void payEndsUnpaidAndGameIsTold() {
        init();
        login();
        enterServer();
        sdk.pay(activity, 6, "gold", 600, "order-1", "600 gold", "147-120042342-order-1", payCallback());
        await(() -> events.stream().anyMatch(e -> e.startsWith("pay")));
        // The pay flow ends with onPayFailed and the code Api.PAY_NOT_PAID, and the game's order
        // id is sent as out_trade_no.
        assertEquals("payFailed " + Api.PAY_NOT_PAID, events.get(events.size() - 1));
        assertEquals("order-1", requests.get("/api/client/add.pay.order").getQueryParameter("out_trade_no"));
    }

    @Test
    public void orderRefusedByServerNeverReachesHub() {
        // A refused order comes back as payFailed with the server's code 500002.
        answers.put("/api/client/add.pay.order", "{\"code\":500002,\"message\":\"no\"}");
        init();
        login();
        enterServer();
        sdk.pay(activity, 6, "gold", 600, "order-1", "600 gold", "x", payCallback());
        await(() -> events.stream().anyMatch(e -> e.startsWith("pay")));
        assertEquals("payFailed 500002", events.get(events.size() - 1));
    }

    @Test
    public void singleGamePaySendsRoleIdAsRoleId() {
        init();
        login();
        enterServer();
        sdk.singleGamePay(activity, "gold", new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                events.add("paid");
            }

            @Override
            public void onFailed(ObraTixError error) {
                events.add("payFailed");
            }
        });
        await(() -> events.contains("payFailed"));
        Uri form = requests.get("/api/client/add.pay.order");
        // The role id sent is the one from the EnterServer report.
        assertEquals("120042342", form.getQueryParameter("role_id"));
    }

    @Test
    public void purchaseHistoryPage() {
        init();
        login();
        enterServer();
        final List<HistoryOrderModel> page = new ArrayList<>();
        // An empty page token asks for the first page.
        sdk.queryHistoryOrders(activity, 30, 10, "", new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> orders, boolean hasMore, String nextPageToken) {
                page.addAll(orders);
                events.add("history " + hasMore + " " + nextPageToken);
            }

            @Override
            public void onFailed(ObraTixError error) {
                events.add("historyFailed");
            }
        });
        await(() -> events.stream().anyMatch(e -> e.startsWith("history")));
        assertEquals("history true p2", events.get(events.size() - 1));
        assertEquals("BS1", page.get(0).order_no);
        assertEquals(2, page.get(0).quantity);
        assertEquals("u42", requests.get("/api/client/purchase/resume").getQueryParameter("user_id"));
    }

    @Test
    public void pushClickReachesGame() {
        sdk.startPush(bundle -> events.add("push " + bundle.getString("msg")));
        init();
        Bundle click = new Bundle();
        click.putString("msg", "hi");
        PushService.onNotificationClicked(click);
        // There is no looper idle after the click, so the push event must have been added during
        // onNotificationClicked itself.
        assertEquals("[init, push hi]", events.toString());
    }

    @Test
    public void closedAccountEndingCarriesCloseTime() throws Exception {
        answers.put("/api/client/account/close/apply", "{\"code\":0,\"data\":{\"close_time\":1700000000,\"voucher_no\":\"V1\"}}");
        init();
        login();
        final Bundle[] result = new Bundle[1];
        // gameSdk is a private field of GameSdkProxyCommonImp, so reflection reads it in order to
        // set closeAccountListener directly.
        java.lang.reflect.Field field = GameSdkProxyCommonImp.class.getDeclaredField("gameSdk");
        field.setAccessible(true);
        AbsGameSdk gameSdk = (AbsGameSdk) field.get(sdk);
        gameSdk.closeAccountListener = new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                result[0] = bundle;
            }

            @Override
            public void onFailed(ObraTixError error) {
            }
        };
        new CloseAccounConfirmDialogFragment(gameSdk).show(activity.getFragmentManager(), "confirm");
        // Idling commits the fragment transaction so the dialog and its views exist before the
        // click.
        shadowOf(getMainLooper()).idle();
        clickView(activity.getFragmentManager().findFragmentByTag("confirm"), "tv_bsgame_account_unregister_record_abandon");
        // The ending dialog fragment is added only after the close apply request has been
        // answered, so the test waits for it by tag.
        await(() -> activity.getFragmentManager().findFragmentByTag("CloseAccountEndingDialogFragment") != null);
        clickView(activity.getFragmentManager().findFragmentByTag("CloseAccountEndingDialogFragment"), "bsgame_account_unregister_ending_continue");
        // The bundle's "data" string is JSON carrying close_time and voucher_no from the canned
        // close/apply answer.
        JSONObject data = new JSONObject(result[0].getString("data"));
        assertEquals(1700000000L, data.getLong("close_time"));
        assertEquals("V1", data.getString("voucher_no"));
    }

    private void clickView(Fragment fragment, String idName) {
        // The ids belong to the dialog's own window, so they are looked up in its decor view
        // rather than the activity's.
        View root = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
        root.findViewById(ResourceUtil.getId(activity, idName)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void demoInitsThenLogsInFromItsButton() {
        // The demo activity calls init itself; its login button becomes visible only after that.
        GameActivity demo = Robolectric.buildActivity(GameActivity.class).setup().get();
        View login = demo.findViewById(com.bilibili.umamusu.yofun.mumu.R.id.login);
        TextView info = demo.findViewById(com.zennelia.sdk.R.id.info);
        await(() -> login.getVisibility() == View.VISIBLE);
        login.performClick();
        // The info text shows the user id "u42", a dash, then Api.ACCOUNT_UID once the button's
        // login completes.
        await(() -> info.getText().toString().contains("u42-" + Api.ACCOUNT_UID));
    }

    @Test
    public void antiAddictionAndRealNameAnswers() {
        sdk.antiAddictionQuery(activity, new AntiAddictionCallback() {
            @Override
            public void isAdult(boolean isAdult) {
                events.add("adult " + isAdult);
            }

            @Override
            public void onTimeLimit(String msg) {
                events.add("limit");
            }
        });
        final Bundle[] answer = new Bundle[1];
        sdk.realNameRegister(activity, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onFailed(ObraTixError error) {
                events.add("realNameFailed");
            }
        });
        // A single idle delivers both answers without init or login: adult true, and an empty
        // bundle for the real-name call.
        shadowOf(getMainLooper()).idle();
        assertEquals("[adult true]", events.toString());
        assertTrue(answer[0].isEmpty());
    }
}
