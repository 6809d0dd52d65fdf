/*
 * A fragment with no view lets a caller start an activity for a result without overriding the host
 * activity's result methods. Each start draws a random request code, stores the caller's callback
 * under that code in mCallbacks, then launches. When the platform delivers a result to this
 * fragment, the matching callback is removed and invoked. The fragment is retained, so the map
 * outlives configuration changes.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * jsbridge用于替换Activity的startActivityForResult和onRequestPermissionsResult
 */
public class HookActivityResultFragment extends Fragment {

    public static final String TAG = "HookActivityResultFragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pending callbacks keyed by request code. Each entry is removed when its result arrives, so a
     * callback fires at most once.
     */
    private final Map<Integer, HookActivityResult.Callback> mCallbacks = new HashMap<>();

    private final Random mRandomRequestCode = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4649,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so mCallbacks, across configuration changes such as rotation,
        // so a result that arrives after recreation still finds its callback.
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, HookActivityResult.Callback callback) {
        if (PatchProxy.proxy(new Object[]{intent, callback}, this, changeQuickRedirect, false, 4650,
                new Class[]{Intent.class, HookActivityResult.Callback.class}, void.class).isSupported) {
            return;
        }
        int num = generateRequestCode();
        // The callback is stored before launching so that the entry already exists whenever the
        // result is delivered.
        mCallbacks.put(num, callback);
        startActivityForResult(intent, num);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 4651,
                new Class[]{int.class, String[].class, int[].class}, void.class).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calling remove rather than get clears the entry. A code with no entry yields null, and
        // the result is then ignored.
        HookActivityResult.Callback callback = mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4652,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        HookActivityResult.Callback callback = mCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    private int generateRequestCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4653,
                new Class[0], int.class);
        if (result.isSupported) {
            // When the proxy handles the call, its returned value is used as the request code
            // instead of a random one.
            return (Integer) result.result;
        }
       // Yields a value from 0 to 65535, since 1 << 16 is 65536, which keeps each code within 16
       // bits.
       return  mRandomRequestCode.nextInt(1 << 16);
    }

}
