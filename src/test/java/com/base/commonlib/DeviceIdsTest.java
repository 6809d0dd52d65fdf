/*
 * Checks device ids and the device-info report across simulated restarts. newProcess clears static
 * singletons by reflection, so the next getInstance builds fresh objects that can only reload what
 * earlier ones persisted; AttriConfigTest calls it for the same reason. One test shows that the
 * buvid and both udids keep their values after a restart. The other shows that getDeviceInfo
 * leaves android_id and mac empty until setAgreePrivacyPolicy is called, while the buvid is
 * reported throughout.
 */
package com.base.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.base.commonlib.buvid.BuvidV2Helper;
import com.base.commonlib.buvid.EnvironmentManager;
import com.base.commonlib.device.AttriBlackHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.udid.IdEnvironmentManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdsTest {
    private Application app;

    /** Drops the in-memory singletons, as a new process would; only what was stored remains. */
    static void newProcess() throws Exception {
        // Each of these classes must declare a static field named INSTANCE; after a rename,
        // getDeclaredField throws and every test that calls this fails.
        for (Class<?> c : new Class<?>[]{DeviceUtil.class, EnvironmentManager.class, IdEnvironmentManager.class}) {
            Field field = c.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The helper instance itself is kept, but its cached buvid is blanked, so the value must
        // come back from storage or be made anew.
        Field buvid = BuvidV2Helper.class.getDeclaredField("mBuvid2");
        buvid.setAccessible(true);
        buvid.set(BuvidV2Helper.getInstance(), "");
        // Without this, a blocklist set by an earlier test could blank fields that the assertions
        // here expect.
        AttriBlackHelper.setBlackList(Collections.emptyList());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
    }

    @Test
    public void idsAreMadeOnceAndKeptAcrossRestarts() throws Exception {
        DeviceUtil device = DeviceUtil.getInstance(app);
        device.setAgreePrivacyPolicy();
        String buvid = device.getBuvidV2(ValueType.CACHE);
        String udid = device.getUdid();
        String udid2 = device.getUdid2();
        // The patterns fix a leading X, a second letter from a small set and 35 upper-case hex
        // digits, 37 characters in all.
        assertTrue(buvid, buvid.matches("X[WXYZ][0-9A-F]{35}"));
        assertTrue(udid2, udid2.matches("X[VWX][0-9A-F]{35}"));
        assertFalse(udid.isEmpty());

        newProcess();
        device = DeviceUtil.getInstance(app);
        device.setAgreePrivacyPolicy();
        // Equal values after the restart show the ids were read back from storage rather than
        // generated again.
        assertEquals(buvid, device.getBuvidV2(ValueType.CACHE));
        assertEquals(udid, device.getUdid());
        assertEquals(udid2, device.getUdid2());
    }

    @Test
    public void deviceInfoHoldsIdsBackUntilConsent() throws Exception {
        // A known Android id lets the test tell whether getDeviceInfo reports the real value or
        // holds it back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DeviceUtil device = DeviceUtil.getInstance(app);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The sticky battery broadcast of 40 out of 100 is delivered once the main looper is
        // idled, and bat_level of "40" below is asserted from it.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject before = new JSONObject(device.getDeviceInfo());
        assertEquals("", before.getString("android_id"));
        assertEquals("", before.getString("mac"));
        assertTrue(before.getString("cur_buvid").startsWith("XW"));

        device.setAgreePrivacyPolicy();
        JSONObject after = new JSONObject(device.getDeviceInfo());
        assertEquals("a1b2c3d4e5f60718", after.getString("android_id"));
        assertFalse(after.getString("mac").isEmpty());
        // Consent changes which ids are reported but not the buvid itself.
        assertEquals(before.getString("cur_buvid"), after.getString("cur_buvid"));
        assertEquals("40", after.getString("bat_level"));
        assertEquals("[]", after.getString("maps"));
    }
}
