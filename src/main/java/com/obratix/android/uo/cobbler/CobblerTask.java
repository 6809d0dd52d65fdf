/*
 * Runs the hot-patch library's startup as an asynchronous container task, and reports the task
 * finished only once the library says every high-priority patch has been handled. doTask records a
 * start time and wraps the container's listener in an InternalCobblerCallback. It passes that
 * callback, inside a CobblerConfig, to the Cobbler singleton. The callback then closes the task
 * through onAllHighPriorityPatchEnd and logs a tracking event for each high-priority patch result.
 * getPredictTimeout tells the container how long to expect the task to take, using a remote
 * feature flag with a local fallback.
 */
package com.obratix.android.uo.cobbler;

import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.taskcontainer.task.AsyncTask;
import com.base.trackingdata.Track;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class CobblerTask extends AsyncTask {
    private static final String TAG = "CobblerTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Application application;
    /**
     * Fallback for getPredictTimeout when the flag is missing, unparsable or not positive. It is
     * static but not final, so assigning to it changes the fallback for every instance.
     */
    private static int DEFAULT_TIMEOUT = 2000;

    public CobblerTask(Application application) {
        this.application = application;
    }

    @Override
    protected void doTask(final TaskStateListener listener) {
        // When PatchProxy reports the call as supported, the replacement has handled it and the
        // local body is skipped. The methods below repeat this guard, returning the proxy's result
        // where there is one.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3501, new Class[]{TaskStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The start time is taken before init so that each reported cost covers the whole startup.
        // onFinish is not called here; the task ends only when the callback's
        // onAllHighPriorityPatchEnd runs.
        CobblerConfig cobblerConfig = new CobblerConfig(application, new InternalCobblerCallback(listener, System.currentTimeMillis()));
        Cobbler.getInstance().init(cobblerConfig);
    }

    @Override
    public long getPredictTimeout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3502, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        // The flag's default is the fallback written as text, so an absent flag parses back to
        // 2000.
        String mCobblerTimeout = FeatureFlagsAPI.getInstance()
                .getFeatureFlagByKey("uo_cobbler_timeout", String.valueOf(DEFAULT_TIMEOUT));
        // Worked cases: "3000" gives 3000, "0" or "-5" give 2000, and "abc" throws
        // NumberFormatException, which is caught and gives 2000.
        try {
            long parse = Long.valueOf(mCobblerTimeout);
            if (parse <= 0) {
                parse = DEFAULT_TIMEOUT;
            }
            return parse;
        } catch (Throwable e) {
            return DEFAULT_TIMEOUT;
        }
    }

    /**
     * Holds the container listener and the start time, so each patch event can report elapsed cost
     * and the end event can close the task.
     */
    private static final class InternalCobblerCallback implements CobblerCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final TaskStateListener mListener;
        private final long mStartTime;

        private InternalCobblerCallback(TaskStateListener listener, long startTime) {
            this.mListener = listener;
            this.mStartTime = startTime;
        }

        @Override
        public void onAllHighPriorityPatchEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3500, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A null listener is tolerated, but then nothing tells the container that the task has
            // finished.
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        @Override
        public void onResultForHighPriorityPatch(Patch patch, boolean success) {
            if (PatchProxy.proxy(new Object[]{patch, success}, this, changeQuickRedirect, false, 3499, new Class[]{Patch.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Cost is wall-clock time since doTask began, not the time taken by this single patch.
            params.put("cost", String.valueOf(System.currentTimeMillis() - mStartTime));
            // With a null patch the event carries only the cost, with no patch id or name.
            if (patch != null) {
                params.put("patchId", patch.patchId);
                params.put("patchName", patch.patchName);
            }

            // Only the action string differs between the two outcomes, so success and failure
            // share the same event and category.
            Track.getInstance().reportCustomEvent(
                    true,
                    "cobbler_high_priority",
                    success ? "patch_success" : "patch_fail",
                    "cobbler", "1",
                    params
            );
        }
    }
}
