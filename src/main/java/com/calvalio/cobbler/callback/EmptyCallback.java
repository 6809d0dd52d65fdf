/*
 * A CobblerCallback whose two methods do nothing, for hosts that need no high-priority patch
 * results.
 */
package com.calvalio.cobbler.callback;

import com.calvalio.cobbler.bean.Patch;

public class EmptyCallback implements CobblerCallback {

    @Override
    public void onAllHighPriorityPatchEnd() {
    }

    @Override
    public void onResultForHighPriorityPatch(Patch patch, boolean success) {
    }
}
