/*
 * Static entry point that routes an activity launch through a single HookActivityResultFragment
 * attached to the given activity under a fixed tag. The first call adds the fragment and forces
 * the transaction to run. Later calls find the fragment by its tag, so all requests on one
 * activity share one callback map.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * jsbridge用于替换Activity的startActivityForResult和onRequestPermissionsResult
 */
public class HookActivityResultUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startActivityForResult(Activity activity, Intent intent, HookActivityResult.Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, intent, callback}, null, changeQuickRedirect, true, 4654,
                new Class[]{Activity.class, Intent.class, HookActivityResult.Callback.class}, void.class).isSupported) {
            return;
        }
        // The result reaches the fragment's onActivityResult, which passes it to callback.
        findHookActivityResultFragment(activity).startActivityForResult(intent, callback);
    }

    private static HookActivityResultFragment findHookActivityResultFragment(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4655,
                new Class[]{Activity.class}, HookActivityResultFragment.class);
        if (result.isSupported) {
            return (HookActivityResultFragment) result.result;
        }
        FragmentManager fm = activity.getFragmentManager();
        HookActivityResultFragment fragment;
        if (fm.findFragmentByTag(HookActivityResultFragment.TAG) != null) {
            fragment = (HookActivityResultFragment) fm.findFragmentByTag(HookActivityResultFragment.TAG);
        } else {
            fragment = new HookActivityResultFragment();
            fm.beginTransaction().add(fragment, HookActivityResultFragment.TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before a caller starts an activity
            // through it, and a second call finds it by tag instead of adding a duplicate.
            fm.executePendingTransactions();
        }
        return fragment;
    }

}
