/*
 * Base for dialog fragments that fill the screen. onCreate picks a no-title full-screen style.
 * onCreateView first stretches the dialog window edge to edge, then asks the subclass for its root
 * view and stores it in rootView, and only then calls initFragmentView. A subclass can therefore
 * read rootView inside initFragmentView but not inside getRootView. The remaining lifecycle
 * overrides only pass through to the superclass, behind the same PatchProxy guard that opens every
 * method with a body here.
 */
package com.obratix.android.uo.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.gs.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public abstract class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View rootView;

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4183, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE; the full-screen theme is looked up by its resource name at
        // run time.
        setStyle(1, ResourceUtil.getStyleId(getActivity(), "gsc_style_DialogFullScreen"));
    }

    public abstract View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    @Override // android.app.DialogFragment, android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 4184, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        initFullScreen();
        this.rootView = getRootView(layoutInflater, viewGroup, bundle);
        initFragmentView();
        return this.rootView;
    }

    public abstract void initFragmentView();

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 4185, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
    }

    @Override // android.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4186, new Class[]{Bundle.class}, Dialog.class);
        return proxy.isSupported ? (Dialog) proxy.result : super.onCreateDialog(bundle);
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4187, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(bundle);
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override // android.app.DialogFragment, android.app.Fragment
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private void initFullScreen() {
        // Returns without touching the window when the guard handles the call or no dialog or
        // window exists yet; the checks short-circuit in order, so getWindow is not called on a
        // null dialog.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4190, new Class[0], Void.TYPE).isSupported || getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT for both sizes, so the window covers the screen once setAttributes
        // applies these attributes at the end.
        attributes.width = -1;
        attributes.height = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Integer.MIN_VALUE is the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS bit, which lets the
            // window paint the status bar; color 0 makes it transparent.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Mode 1 is the short-edges cutout mode, which lets content extend into a display
            // cutout on Android P and later.
            attributes.layoutInDisplayCutoutMode = 1;
        }
        // 5378 is immersive sticky, layout fullscreen, layout stable and hide navigation (4096 +
        // 1024 + 256 + 2); the older fallback 1280 is only layout fullscreen plus layout stable
        // (1024 + 256).
        window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5378 : 1280);
        window.setAttributes(attributes);
    }
}
