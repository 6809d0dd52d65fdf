package com.obratix.android.uo.cobbler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.base.cachelib.CacheInstaller;
import com.base.taskcontainer.listener.TaskStateListener;
import com.calvalio.cobbler.Cobbler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The hot-patch start task against the stand-in server's patch config (two high-priority patches).
 */
@RunWith(RobolectricTestRunner.class)
public class CobblerTaskTest {

    @Before
    public void freshCobbler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the SDK's init sets the caches up before it starts the task
        CacheInstaller.getInstance().configDiskCache(app.getFilesDir().getPath(), 1024 * 1024 * 50, 1).init(app);
        Field cobbler = Cobbler.class.getDeclaredField("COBBLER");
        cobbler.setAccessible(true);
        cobbler.set(null, null);
    }

    /** Runs the task; while idleMain the main thread serves the downloads it is handed. */
    private Object run(boolean idleMain) throws Exception {
        final AtomicReference<Object> end = new AtomicReference<>();
        new CobblerTask(RuntimeEnvironment.getApplication()).run(new TaskStateListener() {
            @Override
            public void onFinish() {
                end.set("finished");
            }

            @Override
            public void onError(Throwable e) {
                end.set(e);
            }
        });
        long deadline = System.currentTimeMillis() + 15000;
        while (end.get() == null && System.currentTimeMillis() < deadline) {
            if (idleMain) {
                shadowOf(getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
        return end.get();
    }

    @Test
    public void startTaskEndsWhenItsHighPriorityPatchesHaveEnded() throws Exception {
        assertEquals("finished", run(true));
    }

    @Test
    public void startTaskEndsOnItsTimeoutWhenThePatchesDoNotEnd() throws Exception {
        // a main thread that never gets to the downloads: the patches never end
        Object end = run(false);
        assertTrue(String.valueOf(end), end instanceof TimeoutException);
    }
}
