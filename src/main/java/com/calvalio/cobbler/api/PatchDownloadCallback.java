/*
 * Reports on a patch download; PatchManager ignores progress, applies the file on finish and ends
 * the patch on error.
 */
package com.calvalio.cobbler.api;

import java.io.File;

public interface PatchDownloadCallback {

    void onLoading(long current, long total, int downloadCount);

    void onFinish(File file);

    void onError(Exception e);
}
