/*
 * Registers a single accelerometer listener whose callbacks run on GscDeviceEventManager's
 * handler. The listener forwards at most one three-value reading per second to
 * GscDeviceEventManager.addAccSensorEvent as a CtSensorEvent. registerSensorListener and
 * unRegisterSensorListener pair up through the hasRegistered flag and the stored listener, so a
 * repeated registration adds no second listener and unregistering removes the same instance.
 */
package com.calvalio.base.sm;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile AtomicBoolean hasRegistered = new AtomicBoolean(false);

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        // Keeps at most two fraction digits, rounding half-up: 0.125 formats as 0.13 and 2.344 as
        // 2.34.
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);

    }

    private static SensorEventListener sensorEventListener;

    static void registerSensorListener(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 4302,
                new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        if (hasRegistered.get()) {
            return;
        }
        // The flag is set before registering, so even a failed registration (result false) makes
        // later calls return early until unRegisterSensorListener clears it.
        hasRegistered.set(true);

        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        boolean result = sensorManager.registerListener(sensorEventListener = new SensorEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Sensor time, in nanoseconds, of the last forwarded reading; starting at 0 lets the
            // first reading through once sensor time is past one second.
            private long timestamp = 0L;

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4300,
                        new Class[]{SensorEvent.class}, void.class).isSupported) {
                    return;
                }
                // at most one event per second
                if (event.timestamp - timestamp < 1000 * 1000 * 1000) {
                    return;
                }
                // Only readings with exactly three values pass, and both checks come before the
                // timestamp is updated, so a rejected reading does not restart the one-second
                // window.
                if (event == null || event.values == null || event.values.length != 3) {
                    return;
                }
                // With the last forwarded reading at 5.0e9 ns, one at 5.8e9 is dropped, while one
                // at 6.0e9 is forwarded and becomes the new reference.
                timestamp = event.timestamp;
                GscDeviceEventManager.addAccSensorEvent(CtSensorEvent.from(event));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                // Accuracy changes are not acted on beyond the proxy call.
                PatchProxy.proxy(new Object[]{sensor, accuracy}, this, changeQuickRedirect, false, 4301,
                        new Class[]{Sensor.class, int.class}, void.class);
            }
        }, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL, GscDeviceEventManager.getHandler());
        // Logged at error level whether or not registration succeeded.
        Log.e("SensorHelper", "result" + "=" + result);
    }

    static void unRegisterSensorListener(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 4303,
                new Class[]{Application.class}, void.class).isSupported) {
            return;
        }
        if (!hasRegistered.get()) {
            return;
        }
        // Because the listener reference is dropped below, a later registration builds a new
        // listener whose throttle timestamp starts again at 0.
        hasRegistered.set(false);

        if (sensorEventListener != null) {
            SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            sensorManager.unregisterListener(sensorEventListener, accelerometerSensor);
            sensorEventListener = null;
        }
    }
}
