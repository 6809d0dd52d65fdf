/*
 * Turns an accelerometer SensorEvent into a record holding the three axis values as multiples of
 * G, each formatted as text with three decimals, plus the current timestamp. Any failure returns
 * null, which addAccSensorEvent discards.
 */
package com.calvalio.base.sm;

import android.hardware.SensorEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CtSensorEvent {

     /**
      * Dividing by a negative G flips the sign, so a reading of 9.81 becomes -1.000.
      */
     static final float G = -9.81f;

    public static ChangeQuickRedirect changeQuickRedirect;
    public String x;
    public String y;
    public String z;
    public long tm;

    static CtSensorEvent from(SensorEvent sensorEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sensorEvent}, null, changeQuickRedirect, true, 4268, new Class[]{SensorEvent.class}, CtSensorEvent.class);
        if (result.isSupported) {
            return (CtSensorEvent) result.result;
        }
        try {
            CtSensorEvent event = new CtSensorEvent();
            //加速度值换算为 G 的倍数

            event.x = String.format("%.3f", sensorEvent.values[0] / G);
            event.y = String.format("%.3f", sensorEvent.values[1] / G);
            event.z = String.format("%.3f", sensorEvent.values[2] / G);
            event.tm = TsHelper.getCurTs();
            return event;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
