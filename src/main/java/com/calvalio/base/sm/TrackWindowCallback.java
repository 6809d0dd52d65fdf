/*
 * Wraps an activity's Window.Callback, forwards each callback to it unchanged and returns the
 * wrapped callback's result. The one addition is in dispatchTouchEvent, which hands every touch
 * event to MotionEventHelper.addEvent before forwarding; key, trackball and generic motion events
 * are not recorded. Creating a wrapper also initializes GscDeviceEventManager with the activity's
 * application. Every overridden method, and getActionName, first lets PatchProxy.proxy supply the
 * result when it reports isSupported, and two overloads fall back to older callback methods below
 * API 23.
 */
package com.calvalio.base.sm;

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

public class TrackWindowCallback implements Window.Callback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback being wrapped; every override delegates to it, so it must not be null.
     */
    private Window.Callback mCallback;
    private Activity activity;

    public TrackWindowCallback(Activity activity, Window.Callback callback) {
        this.activity = activity;
        this.mCallback = callback;
        // Runs once per wrapper, so GscDeviceEventManager.init is reached again for each activity
        // that gets wrapped.
        GscDeviceEventManager.init(activity.getApplication());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4304,
                new Class[]{KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Key events pass straight through, and the return value says whether the wrapped callback
        // consumed the event.
        return mCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4305,
                new Class[]{KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 4306,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Recorded before forwarding, so the history gets the event whether or not the wrapped
        // callback consumes it. addEvent works on its own copy, leaving the framework's instance
        // to the wrapped callback. If MotionEventHelper.init has not run yet, the event is not
        // recorded.
        MotionEventHelper.addEvent(ev);
        return mCallback.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4307,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Trackball events reach the wrapped callback without being recorded.
        return mCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4308,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Generic motion events, such as hover and scroll, are only forwarded; of all the input
        // paths, only dispatchTouchEvent feeds MotionEventHelper.
        return mCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4309,
                new Class[]{AccessibilityEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Accessibility population is left wholly to the wrapped callback.
        return mCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId}, this, changeQuickRedirect, false, 4310,
                new Class[]{int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Panel view creation, menu creation and preparation all take the wrapped callback's
        // answers, so panels behave as they would without the wrapper.
        return mCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false,
                4311, new Class[]{int.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, view, menu}, this, changeQuickRedirect,
                false, 4312, new Class[]{int.class, View.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false,
                4313, new Class[]{int.class, Menu.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Whether a menu opens, and how an item selection is handled, come straight from the
        // wrapped callback.
        return mCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{featureId, item}, this, changeQuickRedirect, false,
                4314, new Class[]{int.class, MenuItem.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 4315,
                new Class[]{WindowManager.LayoutParams.class}, void.class).isSupported) {
            return;
        }
        mCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0],
                void.class).isSupported) {
            return;
        }
        mCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{hasFocus}, this, changeQuickRedirect, false, 4317,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Window lifecycle and focus notifications like this one are passed on with no extra work.
        mCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0],
                void.class).isSupported) {
            return;
        }
        mCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4319, new Class[0],
                void.class).isSupported) {
            return;
        }
        mCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (PatchProxy.proxy(new Object[]{featureId, menu}, this, changeQuickRedirect, false, 4320,
                new Class[]{int.class, Menu.class}, void.class).isSupported) {
            return;
        }
        mCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4321,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchEvent}, this, changeQuickRedirect, false, 4322,
                new Class[]{SearchEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The SearchEvent overload exists from API 23 (M); below that level the wrapped callback's
        // no-argument version answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mCallback.onSearchRequested(searchEvent);
        }
        return mCallback.onSearchRequested();

    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 4323,
                new Class[]{ActionMode.Callback.class}, ActionMode.class);
        if (result.isSupported) {
            return (ActionMode) result.result;
        }
        return mCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, type}, this, changeQuickRedirect, false,
                4324, new Class[]{ActionMode.Callback.class, int.class}, ActionMode.class);
        if (result.isSupported) {
            return (ActionMode) result.result;
        }
        // The typed overload exists only from API 23; on older levels the type is dropped and the
        // single-argument overload decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mCallback.onWindowStartingActionMode(callback,type);
        }
        return mCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 4325,
                new Class[]{ActionMode.class}, void.class).isSupported) {
            return;
        }
        mCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 4326,
                new Class[]{ActionMode.class}, void.class).isSupported) {
            return;
        }
        mCallback.onActionModeFinished(mode);
    }


    /**
     * Maps an action code to the name of its MotionEvent constant, or to its decimal value when no
     * case matches. Codes keep their pointer-index bits, so 0x106 gives ACTION_POINTER_2_UP, while
     * a down for the pointer at index 3, 0x305, has no case and gives "773".
     */
    private String getActionName(int action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 4327,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String text;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                text = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_DOWN:
                text = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                text = "ACTION_UP";
                break;
            case MotionEvent.ACTION_CANCEL:
                text = "ACTION_CANCEL";
                break;
            // ACTION_POINTER_1_DOWN and ACTION_POINTER_1_UP share the values 5 and 6 with
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP for the pointer at index 0.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                text = "ACTION_POINTER_1_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_1_UP:
                text = "ACTION_POINTER_1_UP";
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                text = "ACTION_HOVER_MOVE";
                break;
            case MotionEvent.ACTION_SCROLL:
                text = "ACTION_SCROLL";
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                text = "ACTION_HOVER_ENTER";
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                text = "ACTION_HOVER_EXIT";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                text = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_BUTTON_PRESS:
                text = "ACTION_BUTTON_PRESS";
                break;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                text = "ACTION_BUTTON_RELEASE";
                break;
            case MotionEvent.ACTION_POINTER_3_DOWN:
                text = "ACTION_POINTER_3_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_3_UP:
                text = "ACTION_POINTER_3_UP";
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                text = "ACTION_POINTER_2_DOWN";
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                text = "ACTION_POINTER_2_UP";
                break;
            default:
                return "" + action;
        }
        return text;
    }
}
