/*
 * Wraps an Activity as its Window.Callback and forwards window, input, menu, panel and action-mode
 * callbacks to it. The one addition is in touch dispatch, which first copies the event's pressure
 * into a static string. Each method first asks PatchProxy whether a patch handles the call. If the
 * result is supported, the patch's value is returned (or the void method simply stops) and the
 * activity is not called. Two callbacks that need API 23 return fixed defaults on older devices
 * instead of forwarding.
 */
package com.base.trackingdata.dispather;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class TrackWindowCallBack implements Window.Callback {
    // Hot-patch hook: when a patch is loaded, PatchProxy may take over a method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pressure of the latest touch passed through any instance, stored as String.valueOf(float),
     * for example "1.0". It is empty until the first touch, and being static it is shared by all
     * wrappers and not reset when a new one is made.
     */
    public static String  pressValue = "";
    /**
     * Receives every forwarded callback, so it must be non-null before the window starts
     * delivering events.
     */
    Activity        activity  = null;

    /**
     * The activity passed here becomes the only forwarding target, and nothing later replaces it.
     */
    public TrackWindowCallBack(Activity activity) {
        this.activity = activity;

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The arguments array and parameter-type array must match this method's signature in
        // order. The false flag with this as receiver goes with instance methods here, while the
        // static helpers in the http package pass true and null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2440,
                new Class[]{KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            // The patch must supply a non-null Boolean, since this cast is unboxed into the
            // primitive return.
            return (Boolean) result.result;
        }
        // The activity's own return value is passed back unchanged: true tells the window the key
        // was consumed, and false lets dispatch continue.
        return activity.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2441,
                new Class[]{KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2451,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The pressure is recorded before forwarding, so it updates even when the activity does
        // not consume the touch. getPressure is normally 0 to 1 but can exceed 1 on some devices.
        pressValue = String.valueOf(event.getPressure());
        // Forwarding keeps the activity's normal touch handling, so views still get the event
        // after its pressure is read.
        return activity.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2452,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2453,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2454,
                new Class[]{AccessibilityEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // The int feature id is boxed into the arguments array, while int.class records the
        // primitive parameter type for the proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId}, this, changeQuickRedirect, false, 2455,
                new Class[]{int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null view from the activity tells the window to build its default panel.
        return activity.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false, 2456,
                new Class[]{int.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, view, menu}, this, changeQuickRedirect, false,
                2459, new Class[]{int.class, View.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false, 2460,
                new Class[]{int.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, item}, this, changeQuickRedirect, false, 2461,
                new Class[]{int.class, MenuItem.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // For void callbacks only isSupported matters, and any result value from the patch is
        // ignored.
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2462,
                new Class[]{WindowManager.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        activity.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        // Methods without parameters pass empty argument and type arrays rather than null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2463, new Class[0], void.class).isSupported) {
            return;
        }
        activity.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{hasFocus}, this, changeQuickRedirect, false, 2464, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        activity.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2465, new Class[0], void.class).isSupported) {
            return;
        }
        activity.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2466, new Class[0], void.class).isSupported) {
            return;
        }
        activity.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false, 2467,
                new Class[]{int.class, Menu.class}, void.class).isSupported) {
            return;
        }
        activity.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2468, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return activity.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2469,
                new Class[]{SearchEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Activity.onSearchRequested(SearchEvent) exists only from API 23. Below that this method
        // returns false, meaning no search was started, and never reaches the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.onSearchRequested(event);
        }
        return false;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2470,
                new Class[]{ActionMode.Callback.class}, ActionMode.class);
        if (result.isSupported) {
            return (ActionMode) result.result;
        }
        // The one-argument form is forwarded on every API level, unlike the two-argument overload
        // below.
        return activity.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, type}, this, changeQuickRedirect, false, 2471,
                new Class[]{ActionMode.Callback.class, int.class}, ActionMode.class);
        if (result.isSupported) {
            return (ActionMode) result.result;
        }
        // The type-taking overload of Activity needs API 23. On older devices this returns null,
        // which leaves creating the action mode to the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.onWindowStartingActionMode(callback, type);
        }
        return null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 2472, new Class[]{ActionMode.class},
                void.class).isSupported) {
            return;
        }
        // Forwarded so the activity still sees action modes started through this wrapper.
        activity.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 2473, new Class[]{ActionMode.class},
                void.class).isSupported) {
            return;
        }
        // Paired with onActionModeStarted, so the activity sees each action mode end as well.
        activity.onActionModeFinished(mode);
    }
}
