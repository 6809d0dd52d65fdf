/*
 * Checks the app's start as the packaged application runs it: the application class and its
 * configured ids, then the splash screen's image and timing. It then checks the game activity the
 * splash hands over to, which the SDK proxy tracks as its context and foreground state. A
 * reflective reader walks the class hierarchy to get at the proxy's private state.
 */
package com.uo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.imp.BSGameApplication;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.utils.StringUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughTheSplashIntoTheGameActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application configured for the test is the SDK's application class, which has set
        // BSGameInfo's ids before any activity starts.
        assertTrue(app instanceof BSGameApplication);
        assertEquals("1001", BSGameInfo.getInstance().appId);
        assertEquals("1", BSGameInfo.getInstance().channelId);
        assertTrue(StringUtils.needUpdate(app));

        // The image is decoded off the main thread, then fades in and out over two seconds.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ImageView image = (ImageView) ((FrameLayout) ((ViewGroup) splash.get().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // Up to 250 rounds of 20 ms, about 5 s, for the splash to start the next activity; each
        // round idles the main looper so the decode callback and the fade run.
        for (int i = 0; i < 250 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The hand-over comes at least two seconds after the splash was built.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        ActivityController<CustomActivity> game = Robolectric.buildActivity(CustomActivity.class, next).setup();
        assertSame(game.get(), CustomActivity.customActivity);
        // The game activity's content is the player view itself.
        assertTrue(((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        GameSdkProxy proxy = GameSdkProxy.sharedInstance();
        // The proxy has taken the game activity as its context and marks it foreground while
        // resumed.
        assertSame(game.get(), field(proxy, "mContext"));
        assertEquals(true, field(proxy, "isForeground"));
        game.pause();
        // Pausing the activity clears the flag, so the proxy follows the activity's lifecycle.
        assertEquals(false, field(proxy, "isForeground"));
    }

    private static Object field(Object target, String name) throws Exception {
        // The runtime class first, then each superclass, so inherited private fields are found;
        // NoSuchFieldException only once none declares the name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
