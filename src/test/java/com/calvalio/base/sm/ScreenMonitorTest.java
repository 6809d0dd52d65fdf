/*
 * Checks that a capture task started through GscDeviceEventManager gathers a tap seen by
 * TrackWindowCallback and an accelerometer sample, then hands one screen_monitor event to Track
 * once the clock passes the 5000 given to the task. The tap goes through the wrapped window
 * callback and is handled on the manager's event handler thread. The sensor sample goes to
 * listeners of the shadow SensorManager. The handler's looper is idled after each stage so queued
 * work runs before Track's cached list is read by reflection.
 */
package com.calvalio.base.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;

import com.base.trackingdata.Track;
import com.base.trackingdata.model.TrackModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenMonitorTest {

    @SuppressWarnings("unchecked")
    @Test
    public void aTapAndAnAccelerometerSampleAreReportedAsAScreenMonitorEvent() throws Exception {
        // events wait in Track's pre-init list, whatever an earlier test in this sandbox initialised
        Field init = Track.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // sendSensorEventToListeners reaches only listeners registered with this shadow manager,
        // so the sensor is added before the task that listens to it is started.
        shadowOf(sensors).addSensor(accelerometer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's own window callback is wrapped, so each dispatchTouchEvent below passes
        // through TrackWindowCallback first.
        Window.Callback window = new TrackWindowCallback(activity, activity.getWindow().getCallback());
        Map<String, String> extra = new HashMap<>();
        extra.put("scene", "boss");
        // The extra map's entries come back in the event's extension, as the scene assertion
        // shows.
        GscDeviceEventManager.addCaptureEventTask("shot_1", 5000, extra);

        // the event thread is busy while the framework reuses its event object for the next touch
        final CountDownLatch busy = new CountDownLatch(1);
        Handler events = GscDeviceEventManager.getHandler();
        // The posted runnable holds the handler's thread on the latch. Work queued for the down
        // touch cannot run until the same MotionEvent has been changed to an up at 103,202, so the
        // tap keeps 100,200 only if the down's coordinates were taken at dispatch.
        events.post(new Runnable() {
            @Override
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0);
        window.dispatchTouchEvent(touch);
        touch.setAction(MotionEvent.ACTION_UP);
        touch.setLocation(103, 202);
        // Released just before the second dispatch, so the up is queued behind the unblocked
        // runnable, and the idle after it runs both.
        busy.countDown();
        window.dispatchTouchEvent(touch);
        shadowOf(events.getLooper()).idle();

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, 0f, 9.81f}).setTimestamp(2_000_000_000L).build());
        // Moving the clock 5600 ms, past the 5000 given to the task, and idling the looper lets
        // the task end and send its event.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5600));
        shadowOf(events.getLooper()).idle();

        Field cache = Track.class.getDeclaredField("cacheTrack");
        cache.setAccessible(true);
        List<TrackModel> tracked = (List<TrackModel>) cache.get(null);
        // The newest entry is taken because the list can already hold earlier events.
        TrackModel model = tracked.get(tracked.size() - 1);
        assertEquals("screen_monitor", model.getEvent_id());
        Map<String, String> data = model.getExtension();
        assertEquals("shot_1", data.get("trigger_id"));
        // The uuid ends in shot1 without the id's underscore, so the check uses endsWith, and the
        // message shows the actual value on failure.
        assertTrue(data.get("trigger_uuid"), data.get("trigger_uuid").endsWith("_shot1"));
        assertEquals("boss", data.get("scene"));
        // the tap is one click (e=4) at the point it went down
        JSONArray touches = new JSONArray(data.get("screen_touch"));
        assertEquals(1, touches.length());
        JSONObject tap = touches.getJSONObject(0);
        assertEquals(4, tap.getInt("e"));
        assertEquals(100, tap.getInt("x"));
        assertEquals(200, tap.getInt("y"));
        // The 9.81 z reading of the sample is expected as the string -1.000, with three decimals.
        assertEquals("-1.000", new JSONArray(data.get("accelerometerSensor")).getJSONObject(0).getString("z"));
        assertTrue(data.containsKey("battery_power"));
    }
}
