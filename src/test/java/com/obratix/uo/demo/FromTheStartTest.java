/*
 * Drives the demo game activity end to end under Robolectric. It starts the activity, answers its
 * consent page, then works its buttons and the SDK proxy's API while a server answers over the
 * network. A list of activity controllers mirrors the system's back stack: next() stops the top
 * one and builds the next started activity over it, and back() destroys the top one and restarts
 * the one below. The await helpers poll a condition, idling the main looper every 10 ms, and fail
 * after 20 s. Each test begins with startDemo() or login(), because tap, charge, click and history
 * read the fields those set.
 */
package com.obratix.uo.demo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.config.AttriConfigHelper;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.minilauncher.MPConfigManager;
import com.base.trackingdata.Track;
import com.base.trackingdata.dispather.TrackTimer;
import com.bilibili.umamusu.yofun.mumu.R;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.calvalio.webcontainer.outer.WebContainerActivity;
import com.netease.yofun.external.Api;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.GameExitCallback;
import com.obratix.android.uo.callback.InitCallback;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.CloseAccounConfirmDialogFragment;
import com.obratix.android.uo.widget.CloseAccountDescDialogFragment;
import com.obratix.android.uo.widget.CloseAccountEndingDialogFragment;
import com.obratix.android.uo.widget.CloseAccountRecordDialogFragment;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;
import com.uo.sdk.CustomActivity;
import com.uo.sdk.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The jobs a user runs from the demo's start against the stand-in server (stubs/standin), which
 * the build starts before the tests: the demo's buttons, and the API the game calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FromTheStartTest {
    /**
     * The JSON a consent page's script hands to finishWithJson; startDemo asserts that the page is
     * finishing after this answer.
     */
    static final String CONSENT = "{\"type\":1}";

    GameActivity demo;
    /**
     * Set by startDemo and null before it, so a timeout before then leaves the demo's text out of
     * the failure message.
     */
    TextView info;
    GameSdkProxy sdk;
    /**
     * Controllers in start order, the last being the activity in front; next() pushes onto it and
     * back() pops from it.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the proxy's static singleton, so sharedInstance() builds a new one for this test
        // as a new process would.
        reset(GameSdkProxy.class, "instance");
        // Resets the tracker's static print hook for this test; uploads() installs one when a test
        // wants the payloads.
        Track.mPrintCallback = null;
        // one program start per test: the last test's SDK no longer hears the protocol pages
        ProtocolObserver.getInstance().deleteObservers();
    }

    /**
     * Each round idles the main looper so posted callbacks run, then sleeps 10 ms so background
     * work can progress; the deadline is 20 000 ms of wall clock from the call.
     */
    void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The demo's info text on failure shows how far it got, such as an error message
                // it printed.
                fail("timed out" + (info == null ? "" : ", the demo shows: " + info.getText()));
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    <T> T await(Supplier<T> value) {
        Object[] got = new Object[1];
        // The array carries the value out of the lambda; polling stops at the first non-null
        // get(), so a supplier that consumes what it returns is called until it yields, and that
        // result is kept.
        await(() -> (got[0] = value.get()) != null);
        // The cast holds because got[0] only ever comes from the Supplier<T>.
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    /** The next activity the program starts, started over the one in front as the system would. */
    Activity next() throws Exception {
        // getNextStartedActivity removes the intent from the application's queue, so each started
        // activity is taken exactly once.
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Needs an explicit intent, since the class is read from its component.
        @SuppressWarnings("unchecked") Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The current top is paused and stopped before the new one is set up, in the order the
        // system uses when one activity covers another; the stack must already hold a controller.
        stack.get(stack.size() - 1).pause().stop();
        // setup() runs the new activity through create, start and resume with the real intent, so
        // its extras reach it.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        return stack.get(stack.size() - 1).get();
    }

    /** The activity in front has finished: the one below comes back. */
    void back() {
        // The top one goes through pause, stop and destroy, then the one below is restarted and
        // resumed; at least two controllers are needed.
        stack.remove(stack.size() - 1).pause().stop().destroy();
        stack.get(stack.size() - 1).restart().resume();
        // Idling runs the work posted during the resume before the caller checks anything.
        shadowOf(getMainLooper()).idle();
    }

    /** Plays the browser's part for the page the activity's WebView loads, then its script's answer. */
    static String answerPage(Activity page, String bridge, String method, String json) throws Exception {
        // The first WebView found by a depth-first search of the window's views.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // Robolectric's WebView loads nothing, so the page's lifecycle is reported by hand
        // (started, 100 % progress, finished) in a browser's order before the script answers.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, url);
        // The object registered under this bridge name on the WebView.
        Object js = shadow.getJavascriptInterface(bridge);
        // Methods are looked up by name among the declared ones, so the bridge class need not be
        // public; every method with that name is invoked.
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                // A method with no parameters gets an empty argument array, any other gets the
                // JSON, e.g. onJSAndDomReady with a null json.
                m.invoke(js, m.getParameterCount() == 0 ? new Object[0] : new Object[]{json});
            }
        }
        shadowOf(getMainLooper()).idle();
        // The loaded URL is returned so callers can check its query, e.g. that it contains
        // acctclose=1.
        return url;
    }

    /**
     * Pre-order search: v itself if it matches, else the first match among its children in index
     * order, else null; a view that is not a ViewGroup ends the loop at once.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The demo started, its consent page answered, init done. */
    void startDemo() throws Exception {
        // The demo is the bottom of the stack; its init starts the consent page that next() takes
        // up.
        stack.add(Robolectric.buildActivity(GameActivity.class).setup());
        demo = (GameActivity) stack.get(0).get();
        // The text view the demo writes its progress and results to; awaitInfo and every timeout
        // message read it.
        info = demo.findViewById(com.zennelia.sdk.R.id.info);
        sdk = GameSdkProxy.sharedInstance();
        Activity consent = next();
        answerPage(consent, "BiliJsObject", "finishWithJson", CONSENT);
        // Answering with CONSENT finishes the page; back() then returns to the demo, after which
        // init reports success in the info text.
        assertTrue(consent.isFinishing());
        back();
        await(() -> info.getText().toString().contains("初始化成功"));
    }

    void tap(int id) {
        // performClick runs the listener at once; idling afterwards runs whatever it posted.
        demo.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void awaitInfo(String text) {
        await(() -> info.getText().toString().contains(text));
    }

    void login() throws Exception {
        startDemo();
        tap(R.id.login);
        awaitInfo("欢迎您：");
    }

    void charge(String amount) {
        tap(R.id.charge);
        // The amount dialog the charge button opens is taken as the latest AlertDialog; an amount
        // it refuses ends in a toast rather than a charge.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_fee)).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a view of the shown dialog of the given kind. */
    void click(Class<? extends DialogFragment> kind, String id) {
        // Waits for a fragment of the kind whose dialog is showing, skipping fragments of that
        // kind whose dialog is absent or hidden.
        DialogFragment fragment = await(() -> {
            for (Fragment f : demo.getFragmentManager().getFragments()) {
                if (kind.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    return (DialogFragment) f;
                }
            }
            return null;
        });
        // View ids are given by resource name and resolved in the demo's context.
        fragment.getDialog().findViewById(ResourceUtil.getId(demo, id)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A process-wide singleton as a fresh program start has it. */
    static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target only works for static fields.
        field.set(null, null);
    }

    /** The tracking payloads the program uploads, as its own print hook hands them over. */
    List<String> uploads() {
        // A thread-safe list, as the hook may be called off the test thread while await reads the
        // list.
        List<String> payloads = new CopyOnWriteArrayList<>();
        Track.getInstance().setTestPrintCallback(payloads::add);
        return payloads;
    }

    /** Until one payload has all the parts; the upload timer ticks every 10 s of the program's clock. */
    void awaitUpload(List<String> payloads, String... parts) {
        // Robolectric drops the background loopers' messages after each test, which stops the
        // process's upload timer; it starts again here as in a new process
        TrackTimer.getInstance().quit();
        TrackTimer.getInstance().start();
        await(() -> {
            // Each poll moves the main looper's clock on by 1 s, so the 10 s upload tick comes
            // after about ten polls instead of ten real seconds.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A payload counts only if it holds every part together, e.g. both patch_verify_err
            // and patch-p2.
            return payloads.stream().anyMatch(t -> Arrays.stream(parts).allMatch(t::contains));
        });
    }

    @Test
    public void initAnswersTheConsentPage() throws Exception {
        startDemo();
        // Once init has succeeded, the login button is shown.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void loginExchangesTheHubSessionForTheServers() throws Exception {
        login();
        // user id and session come from the server's bind.session answer
        assertTrue(info.getText().toString().matches("(?s).*欢迎您：2\\d{5}-" + Api.ACCOUNT_UID + "-[0-9a-f]{32}.*"));
        assertTrue(sdk.isLogin(demo));
    }

    @Test
    public void logoutFromTheGamePanel() throws Exception {
        login();
        tap(R.id.logout);
        awaitInfo("账号登出！");
        // After logout, the login button is shown again.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void enterServerAndCreateRoleReported() throws Exception {
        login();
        // Both taps need a login first, as the game panel stays hidden until then.
        tap(R.id.chooseServer);
        tap(R.id.createRole);
        assertTrue(info.getText().toString().contains("区服：android1区"));
        assertTrue(info.getText().toString().contains("角色：哈哈哈哈"));
        // Polled because the report is sent in the background; the server writes the line once it
        // has answered.
        await(() -> serverLog().contains("/api/client/createrole -> 200"));
        // entering the server starts the anti-addiction heartbeat (string version_control is "1")
        await(() -> serverLog().contains("game-infoc.gamesdk.example/heartbeat -> 200"));
    }

    @Test
    public void payCreatesAnOrderAndEndsUnpaidAtTheHub() throws Exception {
        login();
        // A server is chosen before charging; the order is created, as the log line with its UO id
        // shows, yet the demo reports a failure since the order stays unpaid at the hub.
        tap(R.id.chooseServer);
        charge("6");
        awaitInfo("充值失败：");
        assertTrue(serverLog().contains("/api/client/add.pay.order -> 200 order UO"));
    }

    @Test
    public void emptyOrTooLargeAmountIsRefusedByTheChargeDialog() throws Exception {
        login();
        tap(R.id.chooseServer);
        charge("");
        assertEquals("请填写数额", ShadowToast.getTextOfLatestToast());
        // Reset so that the second check cannot pass on the toast from the first.
        ShadowToast.reset();
        // An eleven-digit amount gets the same refusal as an empty one, and nothing about charging
        // reaches the info text.
        charge("99999999999");
        assertEquals("请填写数额", ShadowToast.getTextOfLatestToast());
        assertTrue(!info.getText().toString().contains("充值"));
    }

    @Test
    public void purchaseHistoryListsTheOrdersCreated() throws Exception {
        login();
        tap(R.id.chooseServer);
        // Counted before and after one charge, so the check holds whatever orders already exist on
        // the server.
        List<HistoryOrderModel> before = history();
        charge("6");
        awaitInfo("充值失败：");
        List<HistoryOrderModel> after = history();
        assertEquals(before.size() + 1, after.size());
        // The order just created is expected last, carrying the product the demo charges for.
        assertEquals("金币", after.get(after.size() - 1).product_id);
    }

    List<HistoryOrderModel> history() {
        List<HistoryOrderModel> orders = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Only the first page returned is collected; hasMore and nextPageToken are ignored.
        sdk.queryHistoryOrders(demo, 30, 1000, "", new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> list, boolean hasMore, String nextPageToken) {
                orders.addAll(list);
                done[0] = true;
            }

            @Override
            public void onFailed(ObraTixError error) {
                fail("history: " + error.getErrorCode());
            }
        });
        // onSuccess is the only place done is set, so the wait ends only on a successful answer.
        await(() -> done[0]);
        return orders;
    }

    @Test
    public void wrongSignatureIsRefusedAndReported() throws Exception {
        startDemo();
        String key = BSGameInfo.getInstance().appkey;
        // The app key enters the request signature, so a different one makes the server refuse the
        // login.
        BSGameInfo.getInstance().appkey = "another-key";
        try {
            tap(R.id.login);
            awaitInfo("登录游戏失败：");
        } finally {
            // Restored in finally because BSGameInfo is a process-wide singleton that setUp does
            // not reset and later tests reuse.
            BSGameInfo.getInstance().appkey = key;
        }
        assertTrue(info.getText().toString().contains("500003"));
    }

    @Test
    public void appStartsThroughTheSplashAndTheGameInitsWithTheConsentPage() throws Exception {
        // The splash opens the game activity by itself; next() takes that intent.
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        Activity game = next();
        assertTrue(game instanceof CustomActivity);
        boolean[] done = new boolean[1];
        // init is called straight on the game activity, as a game would call it, and not through
        // the demo.
        GameSdkProxy.sharedInstance().init(game, new InitCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(ObraTixError error) {
                fail(error.getErrorMessage());
            }
        });
        Activity consent = next();
        // The consent URL carries the protocol flags in its query.
        assertTrue(answerPage(consent, "BiliJsObject", "finishWithJson", CONSENT)
                .startsWith("https://game.example/uosdk_privacy_custom/h5/?updateProtocol=0&privacyProtocol=1&userProtocol=1"));
        back();
        // init reports success only after the consent page has finished and the game activity is
        // back in front.
        await(() -> done[0]);
    }

    @Test
    public void exitConfirmedThroughTheHub() throws Exception {
        startDemo();
        boolean[] exited = new boolean[1];
        sdk.exit(demo, new GameExitCallback() {
            @Override
            public void onConfirmExit() {
                exited[0] = true;
            }
        });
        await(() -> exited[0]);
    }

    @Test
    public void accountDeletionThroughItsDialogsThenTheClosingAccountWaitsAndIsCancelled() throws Exception {
        login();
        Bundle[] result = new Bundle[1];
        // The callback only stores the bundle; it is read once the ending dialog has been
        // confirmed.
        sdk.closeAccountWithUserInfo("[]", new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                result[0] = bundle;
            }

            @Override
            public void onFailed(ObraTixError error) {
                fail(error.getErrorMessage());
            }
        });
        // Each dialog leads to the next: the description's apply opens the page whose URL marks
        // account closing, then the record, confirm and ending dialogs follow in turn.
        click(CloseAccountDescDialogFragment.class, "tc_bsgame_account_unregister_apply");
        assertTrue(answerPage(next(), "BiliJsObject", "finishWithJson", CONSENT).contains("acctclose=1"));
        back();
        click(CloseAccountRecordDialogFragment.class, "tv_bsgame_account_unregister_record_abandon");
        // The confirm dialog's button has the same id name as the record dialog's, so the dialog
        // kind decides which button is tapped.
        click(CloseAccounConfirmDialogFragment.class, "tv_bsgame_account_unregister_record_abandon");
        click(CloseAccountEndingDialogFragment.class, "bsgame_account_unregister_ending_continue");
        JSONObject data = new JSONObject(result[0].getString("data"));
        assertTrue(data.getString("voucher_no").startsWith("VC"));
        // close_time is in seconds, so it is multiplied by 1000 before comparing with
        // milliseconds; it must lie in the future.
        assertTrue(data.getLong("close_time") * 1000 > System.currentTimeMillis());

        // logging in again while the server keeps the account closing: the waiting dialog, whose
        // first button withdraws the closing
        tap(R.id.logout);
        awaitInfo("账号登出！");
        tap(R.id.login);
        click(CloseAccountWaitingDialogFragment.class, "bsgame_account_unregister_waiting_continue");
        // withdrawn: the hub session is logged out so that the user logs in again
        await(() -> info.getText().toString().split("账号登出！", -1).length == 3);
        tap(R.id.login);
        awaitInfo("欢迎您：");
    }

    @Test
    public void protocolPageOpenedFromTheApi() throws Exception {
        startDemo();
        sdk.showUserProtocol(demo);
        Activity page = next();
        assertTrue(page instanceof BSGameProtocolH5Activity);
        String url = answerPage(page, "JSShakeBridge", "onJSAndDomReady", null);
        // The URL is checked whole, game_id being the app id 1001 the test setup configures.
        assertEquals("https://game.example/uosdk_privacy_custom/h5/?game_id=1001&userProtocol=1", url);
        // fetch reads the page itself from the server over the network.
        assertTrue(fetch(url).contains("<title>用户协议</title>"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    static String fetch(String url) throws Exception {
        // A blocking read on the test thread; readAllBytes needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void webContainerOpenedFromTheApi() throws Exception {
        login();
        boolean[] closed = new boolean[1];
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "demo");
        sdk.openWebContainer(demo, "https://game.example/uosdk_privacy/h5/?game_id=1001", true, extra,
                () -> closed[0] = true);
        Activity container = next();
        assertTrue(container instanceof WebContainerActivity);
        String url = shadowOf((WebView) container.findViewById(ResourceUtil.getId(container, "web_gsc_web_view"))).getLastLoadedUrl();
        // The extra map's entries end up in the loaded URL's query, e.g. from=demo.
        assertTrue(url, url.startsWith("https://game.example/uosdk_privacy/h5/?game_id=1001") && url.contains("from=demo"));
        container.onBackPressed();
        assertTrue(container.isFinishing());
        // Back finishes the container; back() then returns to the demo, by which time the close
        // callback must have run.
        back();
        assertTrue(closed[0]);
    }

    @Test
    public void miniProgramRequestFetchesTheWechatIdThenFindsNoWechat() throws Exception {
        login();
        sdk.openMiniProgram("gh_demo", "pages/index");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() instanceof TextView
                && "当前设备暂未安装微信".equals(((TextView) t.getView()).getText().toString())));
        // The SDK fetches the app id before looking for the app, so the id is cached even though
        // the app is missing; the toast is matched through its TextView.
        assertTrue(MPConfigManager.getInstance().getLocalConfig().matches("wx[0-9a-f]{16}"));
        // the launcher keeps its store for the process: the next program start has none cached
        Method save = MPConfigManager.class.getDeclaredMethod("saveConfig", String.class);
        save.setAccessible(true);
        // Called through reflection because saveConfig is not public.
        save.invoke(MPConfigManager.getInstance(), "");
    }

    @Test
    public void networkDiagnosisProbesTheConfiguredHosts() throws Exception {
        login();
        // the probe config arrives after init; until then the screen is refused with a toast
        await(() -> {
            sdk.showNetworkProbeUI(demo);
            // peek leaves the intent queued, so next() can still take it.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Activity probe = next();
        assertTrue(probe instanceof NetworkProbeActivity);
        // the device's active network, with its addresses
        ConnectivityManager network = probe.getSystemService(ConnectivityManager.class);
        // getActiveNetwork may be null here, and then no link properties are set.
        if (network.getActiveNetwork() != null) {
            shadowOf(network).setLinkProperties(network.getActiveNetwork(), new LinkProperties());
        }
        probe.findViewById(ResourceUtil.getId(probe, "gsc_network_probe_btn_action")).performClick();
        View copy = probe.findViewById(ResourceUtil.getId(probe, "gsc_network_probe_btn_copy"));
        // The copy button turns visible when the probe has finished, which is what the wait relies
        // on.
        await(() -> copy.getVisibility() == View.VISIBLE);
        String report = ((TextView) probe.findViewById(ResourceUtil.getId(probe, "gc_network_probe_tv_content"))).getText().toString();
        // the three configured hosts, shown masked: two connections and the download
        assertEquals(report, 2, report.split("https://\\*{4}mple\nIP Resolve List: 127.0.0.1\nConnect IP: 127.0.0.1\nResult: Connect Success", -1).length - 1);
        assertTrue(report, report.contains("Start Download: https://****.bin\nResult: Download Success"));
    }

    @Test
    public void trackingEventsUploaded() throws Exception {
        login();
        List<String> uploads = uploads();
        Map<String, Object> value = new HashMap<>();
        value.put("level", 3);
        sdk.trackEvent("demo_event", "demo", "label", value);
        // The event name alone identifies its payload.
        awaitUpload(uploads, "demo_event");
    }

    @Test
    public void featureFlagsAndAttributionConfigApplied() throws Exception {
        // Both singletons are cleared before startDemo, so the config fetched at this start fills
        // them.
        reset(FeatureFlagsAPI.class, "INSTANCE");
        reset(AttriConfigHelper.class, "mAttriConfig");
        startDemo();
        await(() -> "2000".equals(FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_cobbler_timeout", null)));
        // The attribution config maps a request path to its list of codes.
        assertEquals(Arrays.asList(101, 102), AttriConfigHelper.getCodeListByPath("/api/client/bind.session"));
    }

    @Test
    public void hotPatchConfigFetchedAndTheCorruptPatchRefused() throws Exception {
        // Cleared so that the patch config is fetched again at this start.
        reset(Cobbler.class, "COBBLER");
        // The hook goes in before startDemo, so payloads sent during init are caught too.
        List<String> uploads = uploads();
        startDemo();
        // One patch is refused and one verified; each is awaited on its own, and awaitUpload
        // restarts the timer every time.
        awaitUpload(uploads, "patch_verify_err", "patch-p2");
        awaitUpload(uploads, "patch_verify_success", "patch-p1");
    }

    /** The stand-in server's log, one line per request (where the client sees no answer). */
    static String serverLog() {
        try {
            // A relative path, so it resolves against the directory the build runs the tests from.
            return new String(Files.readAllBytes(Paths.get("target/standin/server.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives an empty log, so a waiting check keeps polling.
            return "";
        }
    }
}
