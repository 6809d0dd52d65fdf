/*
 * Drives the container's JavaScript bridge from the page side, one handler at a time, and checks
 * both the reply and what the app does. Each test opens a WebContainerActivity whose intent
 * carries the URL and the device, game and user info JSON. It then calls the bridge's JsInterface
 * taken from the shadow web view. The call helper idles the main looper so the handler runs, then
 * reads the script last evaluated on the web view to recover the reply.
 */
package com.calvalio.webcontainer.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.base.trackingdata.Track;
import com.base.trackingdata.model.TrackModel;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.outer.WebContainerActivity;
import com.calvalio.webcontainer.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The page's side of the bridge: a JSRequest sent through the JavaScript interface the container's
 * web view registers, answered with a JSResponse delivered to the page's functionInJs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    private WebContainerActivity activity;

    private BridgeWebView web;

    @Before
    public void openContainer() {
        // The three web_business extras are the strings the info handlers return unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                .putExtra("url", "https://page.example/")
                .putExtra("web_size", "1")
                .putExtra("web_business_device_info", "{\"model\":\"m1\"}")
                .putExtra("web_business_game_info", "{\"game_id\":\"1001\"}")
                .putExtra("web_business_user_info", "{\"uid\":\"42\"}");
        activity = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
        web = activity.findViewById(ResourceUtil.getId(activity, "web_gsc_web_view"));
    }

    /** Sends a request as the page's script does and returns the JSResponse it gets, or null. */
    private JSONObject call(String handlerName, String data) throws Exception {
        // Kept so a call that evaluates no new script can be told apart from one that does. The
        // shadow keeps the script from earlier calls, so a reply identical to the one before also
        // reads as null.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        // The interface is looked up under the name the controller registers it with, as the
        // page's script would reach it.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeHandlerController.FormerJavascriptInterfaceName);
        ((BridgeWebView.JsInterface) bridge).send(new JSONObject().put("handlerName", handlerName).put("data", data)
                .put("callbackId", "cb_" + handlerName).toString());
        // Idling runs any work the bridge posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        if (js == null || js.equals(before)) {
            return null;
        }
        assertTrue(js, js.startsWith(BridgeHandlerController.FUNCTION_IN_JS + "("));
        // The script calls functionInJs with a JSON string literal. Wrapping the argument in
        // brackets lets JSONArray unquote it, and the string is then parsed as the response
        // object.
        JSONObject response = new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0));
        // responseId has to echo the callbackId sent, which ties the reply to its request.
        assertEquals("cb_" + handlerName, response.getString("responseId"));
        return response;
    }

    private static String msg(JSONObject response) throws Exception {
        // responseData is itself a JSON string that holds msg.
        return new JSONObject(response.getString("responseData")).getString("msg");
    }

    @Test
    public void generalAndBusinessHandlersAnswerThePage() throws Exception {
        assertEquals("toast success", msg(call("toast", "hello")));
        // The toast shows the data that was sent, not the reply message.
        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("container closed", msg(call("confirm", "")));
        assertEquals("cancel", msg(call("cancel", "")));
        // The info handlers put the intent's JSON strings directly in responseData, with no msg
        // wrapper.
        assertEquals("{\"model\":\"m1\"}", call("getDeviceInfo", "").getString("responseData"));
        assertEquals("{\"game_id\":\"1001\"}", call("getGameInfo", "").getString("responseData"));
        assertEquals("{\"uid\":\"42\"}", call("getUserInfo", "").getString("responseData"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reportEventGoesOnToTracking() throws Exception {
        // events wait in Track's pre-init list, whatever an earlier test in this sandbox initialised
        Field init = Track.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        // extra holds both a string and a number, to check how each reaches the extension map.
        String event = "{\"page_name\":\"h5_page\",\"event_id\":\"h5_click\",\"model_name\":\"h5\",\"log_level\":\"2\","
                + "\"extra\":{\"btn\":\"ok\",\"count\":3}}";
        assertEquals("report event success", msg(call("report_event", event)));

        Field cache = Track.class.getDeclaredField("cacheTrack");
        cache.setAccessible(true);
        List<TrackModel> tracked = (List<TrackModel>) cache.get(null);
        TrackModel model = tracked.get(tracked.size() - 1);
        assertEquals("h5_page", model.getPage_name());
        assertEquals("h5_click", model.getEvent_id());
        assertEquals("h5", model.getModel_name());
        assertEquals("ok", model.getExtension().get("btn"));
        // numbers from the page are reported as text, as the tracking data's map type says
        assertEquals(String.class, ((Map<?, ?>) model.getExtension()).get("count").getClass());
        // an event without its fields is answered as failed
        assertEquals("report event failed", msg(call("report_event", "{\"page_name\":\"h5_page\"}")));
    }

    @Test
    public void anEmptyMessageFromThePageIsDroppedAndTheBridgeKeepsAnswering() throws Exception {
        BridgeWebView.JsInterface bridge = (BridgeWebView.JsInterface) shadowOf(web)
                .getJavascriptInterface(BridgeHandlerController.FormerJavascriptInterfaceName);
        // Empty text is sent to both entry points; the toast call after them shows the bridge
        // still answers.
        bridge.send("");
        bridge.response("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("toast success", msg(call("toast", "hello")));
    }

    @Test
    public void finishWithJsonClosesTheContainer() throws Exception {
        // finishWithJson evaluates no reply script, so call returns null, while the activity
        // finishes.
        assertNull(call("finishWithJson", "{}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeSchemeJumpsToAKnownRouteAndFailsOnAnUnknownOne() throws Exception {
        // The path is sent quoted as a JSON string. /gsc_web/ContainerActivity routes to
        // WebContainerActivity, whose start Robolectric records as the next started activity.
        assertEquals("scheme jump success", msg(call("native_scheme", "\"/gsc_web/ContainerActivity\"")));
        assertEquals(WebContainerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // An unknown path still gets an answer, reported as a failure.
        assertEquals("scheme jump fail", msg(call("native_scheme", "/nowhere")));
        // no path in the request and no route for the container: the user is told, the page gets nothing
        assertNull(call("native_scheme", ""));
        assertEquals("route error", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
