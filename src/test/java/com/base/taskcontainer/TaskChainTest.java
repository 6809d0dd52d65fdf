/*
 * Checks the task chain, in which addTask links tasks and run on the first one starts them. The
 * TaskStateListener passed to run hears onFinish once the chain ends, or onError on failure. A
 * SyncTask ends when doTask returns, and an AsyncTask ends when it calls the listener it is given,
 * with getPredictTimeout supplying its time limit. A TaskGroup's children run and the chain moves
 * on only after all of them are done, and a timeout stops the chain before later tasks run.
 */
package com.base.taskcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.base.taskcontainer.listener.TaskStateListener;
import com.base.taskcontainer.task.AsyncTask;
import com.base.taskcontainer.task.SyncTask;
import com.base.taskcontainer.task.TaskGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskChainTest {
    /**
     * Synchronized because async tasks add names from their own threads.
     */
    private final List<String> done = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counted down once, on finish or on error, so the test thread can wait with a bound.
     */
    private final CountDownLatch end = new CountDownLatch(1);
    private volatile Throwable error;

    private final TaskStateListener listener = new TaskStateListener() {
        @Override
        public void onFinish() {
            end.countDown();
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
            end.countDown();
        }
    };

    private SyncTask sync(final String name) {
        return new SyncTask() {
            @Override
            protected void doTask() {
                done.add(name);
            }
        };
    }

    /** finishes after delayMs on a thread of its own; a negative delay never finishes */
    private AsyncTask async(final String name, final long delayMs, final long timeout) {
        return new AsyncTask() {
            @Override
            protected void doTask(final TaskStateListener taskStateListener) {
                // Returns without ever calling onFinish, which leaves only the timeout to end the
                // chain.
                if (delayMs < 0) {
                    return;
                }
                new Thread(() -> {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException ignored) {
                    }
                    done.add(name);
                    taskStateListener.onFinish();
                }).start();
            }

            // The first test passes 0 and its tasks still end normally after up to 150 ms; the
            // second passes 200 and expects a TimeoutException.
            @Override
            public long getPredictTimeout() {
                return timeout;
            }
        };
    }

    @Test
    public void tasksRunInOrderAndGroupChildrenRunToCompletion() throws Exception {
        TaskGroup group = new TaskGroup();
        group.addTask(async("slow child", 150, 0)).addTask(sync("quick child"));
        // Order: first, second after 50 ms, the group, then last.
        sync("first").addTask(async("second", 50, 0)).addTask(group).addTask(sync("last")).run(listener);

        assertTrue(end.await(5, TimeUnit.SECONDS));
        assertNull(error);
        assertEquals(5, done.size());
        assertEquals(List.of("first", "second"), done.subList(0, 2));
        // The order within the group is not asserted, only that both children fill places 2 and 3;
        // "last" at place 4 shows the chain waited for the 150 ms child.
        assertTrue(done.subList(2, 4).containsAll(List.of("slow child", "quick child")));
        assertEquals("last", done.get(4));
    }

    @Test
    public void timeoutEndsAHangingTask() throws Exception {
        // "hangs" never finishes, so after 200 ms the chain reports a timeout and "never" does not
        // run.
        sync("first").addTask(async("hangs", -1, 200)).addTask(sync("never")).run(listener);

        assertTrue(end.await(5, TimeUnit.SECONDS));
        assertTrue(String.valueOf(error), error instanceof TimeoutException);
        assertEquals(List.of("first"), done);
    }
}
