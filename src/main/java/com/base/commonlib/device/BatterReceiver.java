package com.base.commonlib.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the last battery state from ACTION_BATTERY_CHANGED: level in percent, health and the
 * plugged source (0 = on battery). DeviceUtil.init registers it.
 */
public class BatterReceiver extends BroadcastReceiver {

    public static int batteryLevel;
    public static String batteryHealth = "";
    public static int plugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        batteryLevel = scale > 0 ? level * 100 / scale : level;
        batteryHealth = String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }
}
