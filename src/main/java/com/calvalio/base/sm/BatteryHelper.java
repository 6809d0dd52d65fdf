/*
 * Builds a small JSON snapshot of battery state (current timestamp, level as a fraction and a
 * charging flag) from static fields of BatterReceiver. reportEvent attaches it to every report as
 * battery_power.
 */
package com.calvalio.base.sm;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.BatterReceiver;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;

public class BatteryHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static String getBatteryInfo() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4253, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tm", TsHelper.getCurTs());
            // batteryLevel is scaled by 0.01, so a level of 85 becomes 0.85.
            jsonObject.put("val", BatterReceiver.batteryLevel * 0.01);
            // Any plugged value above zero counts as charging (1), and zero or below gives 0.
            jsonObject.put("is_in_charging", BatterReceiver.plugged > 0 ? 1 : 0);
            return jsonObject.toString();
        } catch (Exception e) {
            // A failure while building the JSON yields null, and that null is what reportEvent
            // then stores under battery_power.
            return null;
        }
    }
}
