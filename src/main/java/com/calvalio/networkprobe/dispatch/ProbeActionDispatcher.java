/*
 * Keeps a list of started probe actions so cancelAll() can reach them. Actions stay in the list
 * until finish() removes them.
 */
package com.calvalio.networkprobe.dispatch;

import com.calvalio.networkprobe.action.IAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running actions, so that they can all be cancelled.
 */
public class ProbeActionDispatcher {

    private static final ProbeActionDispatcher INSTANCE = new ProbeActionDispatcher();

    private final List<IAction> runningActions = new ArrayList<>();

    public static ProbeActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(IAction action) {
        synchronized (this) {
            runningActions.add(action);
        }
        // The action runs outside the lock, so a long-running execute() does not block cancelAll()
        // or finish().
        action.execute();
    }

    public void cancel(IAction action) {
        if (action != null) {
            // This cancels the action without removing it from the list; only finish() removes it.
            action.cancel();
        }
    }

    public synchronized void cancelAll() {
        for (IAction action : runningActions) {
            action.cancel();
        }
    }

    public synchronized void finish(IAction action) {
        runningActions.remove(action);
    }
}
