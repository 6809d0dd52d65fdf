/*
 * Defines the callback a caller supplies to receive one activity result or one permission result;
 * both methods do nothing by default, so a subclass overrides only the one it needs.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Intent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * jsbridge用于替换Activity的startActivityForResult和onRequestPermissionsResult
 */
public class HookActivityResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static abstract class Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onActivityResult(int resultCode, Intent data) {
            // When PatchProxy reports the call as supported, the method returns without running
            // its own body; every method in these files opens with the same guard.
            if (PatchProxy.proxy(new Object[]{resultCode, data}, this, changeQuickRedirect, false, 4647,
                    new Class[]{int.class, Intent.class}, void.class).isSupported) {
                return;
            }
        }

        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
            if (PatchProxy.proxy(new Object[]{permissions, grantResults}, this, changeQuickRedirect, false, 4648,
                    new Class[]{String[].class, int[].class}, void.class).isSupported) {
                return;
            }
        }
    }
}
