package com.calvalio.cobbler.callback;

import com.calvalio.cobbler.bean.Patch;

public interface CobblerCallback {

    /** Every high-priority patch has ended, applied or not. */
    void onAllHighPriorityPatchEnd();

    void onResultForHighPriorityPatch(Patch patch, boolean success);
}
