/*
 * Uploads device info on a background thread and gives no result back to the caller. Any exception
 * from the upload is printed and swallowed, so a failed upload still ends the task normally.
 */
package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class BSUploadDeviceInfoTask extends AsyncTask<String, Void, Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
   private Context mContext;
    public  static int BD_INFO_CALL_TIME=0;
    public BSUploadDeviceInfoTask(Context context){
        mContext=context;
    }
    @Override
    protected Void doInBackground(String... params) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 3374, new Class[]{String[].class}, Void.class);
        if (patchProxyResult.isSupported) {
            return (Void) patchProxyResult.result;
        }
        try {
            ObraTixProxyApi.updateDeviceInfo(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3375, new Class[]{Void.class}, Void.TYPE);
    }
}
