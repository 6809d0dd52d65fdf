/*
 * Reports patch lifecycle events by building a parameter map and passing it to
 * CobblerData.trackData with the fixed "custom" and "cobbler" arguments. Config-level events (init
 * failure, config request and result) ignore the recorder's patch, so the shared defaultRecorder
 * serves them. Patch-level events add patchName and patchId from the bound Patch, so a recorder
 * per patch comes from newRecorder; on the default recorder they report an empty id and a null
 * name. Error methods print the stack trace through PatchLog first and add the exception's
 * toString as "err".
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.utils.PatchLog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>埋点记录</p>
 */
public class EventRecorder {

    /**
     * Lazily created shared instance; volatile so the unlocked first read in defaultRecorder sees
     * a fully built object.
     */
    private static volatile EventRecorder DEFAULT;

    /**
     * Null when built through newRecorder(null); patch-level methods then send nothing.
     */
    private final Patch patch;


    public EventRecorder() {
        patch = new Patch();
        // Empty id so the default patch always has one; its name stays null.
        patch.patchId = "";
    }

    public EventRecorder(Patch patch) {
        this.patch = patch;
    }

    public static EventRecorder defaultRecorder() {
        // Double-checked locking: the fast path skips the lock once DEFAULT exists, and the second
        // check inside the lock keeps two racing threads from creating two instances.
        if (DEFAULT != null) return DEFAULT;
        synchronized (EventRecorder.class) {
            if (DEFAULT == null) {
                DEFAULT = new EventRecorder();
            }
        }
        return DEFAULT;
    }

    public static EventRecorder newRecorder(Patch patch) {
        return new EventRecorder(patch);
    }

    /**
     * e must not be null, since e.toString() is called on it.
     */
    public void initFailed(Exception e) {
        PatchLog.printStackTrace(e);
        Map<String, String> params = new HashMap<>();
        params.put("err", e.toString());
        CobblerData.trackData("custom", "patch_init_failed", "cobbler", params);
    }

    public void requestConfig() {
        CobblerData.trackData("custom", "patch_req_config", "cobbler");
    }

    public void configNetSuccess() {
        CobblerData.trackData("custom", "patch_config_net_success", "cobbler");
    }

    public void configError(Exception e) {
        PatchLog.printStackTrace(e);
        Map<String, String> params = new HashMap<>();
        params.put("err", e.toString());
        CobblerData.trackData("custom", "patch_config_error", "cobbler", params);
    }

    public void patchVerify() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        // String.valueOf turns a null id into the text "null" instead of throwing.
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_verify", "cobbler", params);
    }

    public void patchVerifySuccess() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_verify_success", "cobbler", params);
    }

    public void patchVerifyError(Throwable e) {
        // The trace is printed before the null-patch check, so it is logged even when no event is
        // sent.
        PatchLog.printStackTrace(e);
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        params.put("err", e.toString());
        CobblerData.trackData("custom", "patch_verify_err", "cobbler", params);
    }

    public void patchDownload() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_download", "cobbler", params);
    }

    public void patchDownloadSuccess() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_download_success", "cobbler", params);
    }

    public void patchDownloadFailed(Throwable e) {
        PatchLog.printStackTrace(e);
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        params.put("err", e.toString());
        CobblerData.trackData("custom", "patch_download_failed", "cobbler", params);
    }

    public void patchApply() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_apply", "cobbler", params);
    }

    public void patchApplyError(Throwable e) {
        PatchLog.printStackTrace(e);
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        params.put("err", e.toString());
        CobblerData.trackData("custom", "patch_apply_error", "cobbler", params);
    }

    /**
     * Sends the same event name as patchApplySuccess; the extra applied=1 parameter is what
     * separates an already-applied patch from a fresh apply.
     */
    public void patchHasApplied() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        params.put("applied", "1");
        CobblerData.trackData("custom", "patch_apply_success", "cobbler", params);
    }

    public void patchApplySuccess() {
        if (patch == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("patchName", patch.getPatchName());
        params.put("patchId", String.valueOf(patch.getPatchId()));
        CobblerData.trackData("custom", "patch_apply_success", "cobbler", params);
    }

}
