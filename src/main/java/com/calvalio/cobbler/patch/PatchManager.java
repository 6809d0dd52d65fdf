/*
 * Takes one patch through verify, optional download, MD5 check and loading. verifyPatch() skips
 * the download when the patch file is already on disk; otherwise it downloads the file and
 * continues in applyPatch() from the download callback. applyPatch() loads the patch's dex and
 * swaps each patched class's static changeQuickRedirect field. Every path, whether applied,
 * rejected or failed, finishes in exactly one end() call, which counts down the shared
 * high-priority counter. The caller sets the counter to the number of high-priority patches before
 * starting them.
 */
package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.api.PatchDownloadCallback;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.utils.MD5Util;
import com.calvalio.cobbler.utils.PatchLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import dalvik.system.DexClassLoader;

/**
 * Downloads a patch when it is not cached yet, checks its MD5 against the patch's sign, then loads
 * it and sets the patched classes' redirects.
 */
public class PatchManager {

    /**
     * Guarded by its own lock, since applyPatch can run on a download callback thread.
     */
    private final Set<Patch> appliedPatches = new HashSet<>();

    public void verifyPatch(final Patch patch, PatchApi patchApi, final EventRecorder recorder,
                            final AtomicInteger highPriorityPatchCount, final CobblerCallback callback) {
        recorder.patchVerify();
        File patchFile = patch.getPatchFile();
        // An existing file is still checked against the MD5 in applyPatch, so a damaged cached
        // file is rejected there.
        if (patchFile.exists()) {
            applyPatch(patch, recorder, highPriorityPatchCount, callback);
            return;
        }
        recorder.patchDownload();
        // The download runs through the host's PatchApi; the callback methods may run on whatever
        // thread that API uses.
        patchApi.downloadPatch(patch.downloadUrl, patchFile, new PatchDownloadCallback() {
            @Override
            public void onLoading(long current, long total, int downloadCount) {
            }

            @Override
            public void onFinish(File file) {
                recorder.patchDownloadSuccess();
                applyPatch(patch, recorder, highPriorityPatchCount, callback);
            }

            @Override
            public void onError(Exception e) {
                recorder.patchDownloadFailed(e);
                end(patch, false, highPriorityPatchCount, callback);
            }
        });
    }

    private void applyPatch(Patch patch, EventRecorder recorder, AtomicInteger highPriorityPatchCount,
                            CobblerCallback callback) {
        File patchFile = patch.getPatchFile();
        String md5 = MD5Util.getMD5(patchFile);
        // The sign is compared without regard to case, since getMD5 returns lowercase hex. A null
        // MD5 means the file could not be read, and it is treated as a mismatch.
        if (md5 == null || !md5.equalsIgnoreCase(patch.patchSign)) {
            // A file that fails the check is dropped, so the next start downloads it again.
            patchFile.delete();
            recorder.patchVerifyError(new SecurityException("patch md5 " + md5 + " does not match sign " + patch.patchSign));
            end(patch, false, highPriorityPatchCount, callback);
            return;
        }
        recorder.patchVerifySuccess();
        synchronized (appliedPatches) {
            // A patch already in the set ends as a success without loading its classes again.
            if (appliedPatches.contains(patch)) {
                recorder.patchHasApplied();
                end(patch, true, highPriorityPatchCount, callback);
                return;
            }
        }
        recorder.patchApply();
        Map<Field, Object> previousRedirects = new LinkedHashMap<>();
        try {
            // The parent is this class's loader, so patch classes can link against the app's
            // classes; localDir receives the optimized dex.
            ClassLoader loader = new DexClassLoader(patchFile.getAbsolutePath(), patch.localDir.getAbsolutePath(),
                    null, PatchManager.class.getClassLoader());
            PatchesInfo info = (PatchesInfo) loader.loadClass(patch.patchesInfoImplClassFullName).newInstance();
            for (Map.Entry<String, String> entry : info.getPatchedClasses().entrySet()) {
                ChangeQuickRedirect redirect = (ChangeQuickRedirect) loader.loadClass(entry.getValue()).newInstance();
                // Class.forName uses this class's loader, so it finds the app's own class, not a
                // copy from the patch dex.
                Field field = Class.forName(entry.getKey()).getField("changeQuickRedirect");
                Object previous = field.get(null);
                field.set(null, redirect);
                // The old value is recorded only after set() succeeds, so the rollback touches
                // only fields that were actually changed.
                previousRedirects.put(field, previous);
                PatchLog.d(Constant.TAG, "patched " + entry.getKey());
            }
        } catch (Throwable e) {
            // Any failure rolls back every redirect set so far, so no class is left patched by a
            // half-applied patch.
            for (Map.Entry<Field, Object> restore : previousRedirects.entrySet()) {
                try {
                    restore.getKey().set(null, restore.getValue());
                } catch (Throwable ignored) {
                }
            }
            recorder.patchApplyError(e);
            end(patch, false, highPriorityPatchCount, callback);
            return;
        }
        synchronized (appliedPatches) {
            appliedPatches.add(patch);
        }
        patch.setIsSuccessPatch(true);
        recorder.patchApplySuccess();
        end(patch, true, highPriorityPatchCount, callback);
    }

    /**
     * Only high-priority patches are reported; the last of them to end reports the end of all.
     */
    private void end(Patch patch, boolean success, AtomicInteger highPriorityPatchCount, CobblerCallback callback) {
        if (!patch.highPriority) {
            return;
        }
        callback.onResultForHighPriorityPatch(patch, success);
        // With two high-priority patches, the counter goes 2 to 1 on the first end and 1 to 0 on
        // the second, which fires onAllHighPriorityPatchEnd once.
        if (highPriorityPatchCount.decrementAndGet() == 0) {
            callback.onAllHighPriorityPatchEnd();
        }
    }
}
