/*
 * Checks that the attribute blocklist is first served from the config already stored on the device
 * and then replaced by the one fetched from a loopback server. The stored config blocks 205. The
 * server answers with a list blocking only 108, but only when the query carries gameId=g1, so a
 * passing run also proves that the game id reaches the request.
 */
package com.base.commonlib;

import static com.http.lib.LocalServer.await;
import static com.http.lib.LocalServer.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.AttriBlackHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.http.lib.HttpClientUtils;
import com.http.lib.LocalServer;
import com.http.lib.config.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttriConfigTest {

    @Test
    public void blackListIsTakenFromTheCacheThenFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceIdsTest.newProcess();
        HttpClientUtils.getInstance().init(app);
        new HttpConfig.Builder(app).build();
        DeviceUtil device = DeviceUtil.getInstance(app);
        // Stands in for a config saved by an earlier run; the check right after getConfig shows
        // that this stored copy is applied before the network reply arrives.
        device.saveConfigInfo("{\"code\":\"0\",\"data\":{\"blockedField\":[205]}}");
        String answer = "{\"code\":\"0\",\"data\":{\"blockedField\":[108]}}";
        boolean[] done = {false};
        try (LocalServer server = new LocalServer()) {
            server.on("/sdk-hot-deploy/businessPath/client/config", ex -> reply(ex, 200,
                    ex.getRequestURI().getQuery().contains("gameId=g1") ? answer : "{}"));
            AttriConfigHelper.getConfig(app, server.url, "1", "g1", "3.3.9", () -> done[0] = true);
            assertTrue(AttriBlackHelper.isAttriInBlack(205));
            // Polls until the completion callback has run, so the assertions below see the fetched
            // list rather than the stored one.
            await(() -> done[0]);
        }

        // 205 is no longer blocked because the fetched list holds only 108, and the fetched reply
        // is now the stored config.
        assertFalse(AttriBlackHelper.isAttriInBlack(205));
        assertEquals("", device.getModel(ValueType.REAL_TIME));
        assertEquals(answer, device.getConfigInfo());
    }
}
