/*
 * Abstract base for full-screen dialog fragments. onCreate applies a style looked up by resource
 * name. onCreateView first stretches the dialog window to full screen with a transparent status
 * bar. It then asks the subclass for its root view through getRootView, stores it in rootView, and
 * lets the subclass wire it up in initFragmentView. Finally it installs a key listener that routes
 * the back key to onKeyBackEvent, and a static down-time check shared by all instances makes each
 * press reach that method once. The dialog can optionally dismiss itself when stopped. Every
 * override first defers to PatchProxy.proxy and skips its body when that call reports isSupported.
 */
package com.base.commonwidget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public abstract class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreateView from getRootView before initFragmentView runs, so subclasses can use it
     * there; it is null before that point.
     */
    public View rootView;
    private boolean needAttchBall = false;
    /**
     * When true, onStop dismisses the dialog.
     */
    private boolean needDissmissOnStop = false;
    /**
     * Shared by every instance: the down time of the last key event that isDispatchEvent let
     * through. It starts at 0.
     */
    public static long lastDownTime = 0L;

    public BaseDialogFragment() {
    }

    public void setNeedAttchBall(boolean needAttchBall) {
        if (!PatchProxy.proxy(new Object[]{needAttchBall}, this, changeQuickRedirect, false, 527, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.needAttchBall = needAttchBall;
        }
    }

    public void setNeedDissmissOnStop(boolean needDissmissOnStop) {
        if (!PatchProxy.proxy(new Object[]{needDissmissOnStop}, this, changeQuickRedirect, false, 530, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.needDissmissOnStop = needDissmissOnStop;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 533, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The style id comes from a runtime lookup by name; when there is no activity or no
            // such style, getStyleId yields 0.
            this.setStyle(1, this.getStyleId(this.getActivity(), "base_common_style_DialogFullScreen"));
        }
    }

    private int getStyleId(Context context, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false, 534, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            // getIdentifier returns 0 when the app package has no style with that name.
            return context != null ? context.getResources().getIdentifier(name, "style", context.getPackageName()) : 0;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 535, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        } else {
            // Window setup runs before the subclass builds its view. It needs the dialog and its
            // window to exist, and does nothing otherwise.
            this.initFullScreen();
            this.rootView = this.getRootView(inflater, container, savedInstanceState);
            // Must follow the rootView assignment, since subclasses set up the view they have just
            // returned.
            this.initFragmentView();
            // Installed last; it also does nothing when there is no dialog.
            this.setOnKeyListener();
            return this.rootView;
        }
    }

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 536, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 537, new Class[]{Bundle.class}, Dialog.class);
        return proxyResult.isSupported ? (Dialog)proxyResult.result : super.onCreateDialog(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 538, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 539, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
        }
    }

    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 540, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            if (this.needDissmissOnStop) {
                // Calls the parent's version directly, skipping this class's override and any
                // subclass override. Allowing state loss lets the dismiss go through after state
                // has been saved, where a plain dismiss would throw.
                super.dismissAllowingStateLoss();
            }

        }
    }

    public void onDestroyView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], Void.TYPE).isSupported) {
            super.onDestroyView();
        }
    }

    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
        }
    }

    public void dismissAllowingStateLoss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 543, new Class[0], Void.TYPE).isSupported) {
            super.dismissAllowingStateLoss();
        }
    }

    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 544, new Class[0], Void.TYPE).isSupported) {
            super.dismiss();
        }
    }

    private void initFullScreen() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 545, new Class[0], Void.TYPE).isSupported) {
            if (this.getDialog() != null && this.getDialog().getWindow() != null) {
                Window window = this.getDialog().getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // -1 for both sizes is the platform's match-parent value, so the window fills the
                // screen.
                lp.width = -1;
                lp.height = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(-2147483648);
                    // Color 0 is fully transparent, so content shows under the status bar.
                    window.setStatusBarColor(0);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lp.layoutInDisplayCutoutMode = 1;
                }

                window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 5378 : 1280);
                // Changes made to lp take effect only once they are written back here.
                window.setAttributes(lp);
            }
        }
    }

    public static boolean isDispatchEvent(long downTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downTime}, (Object)null, changeQuickRedirect, true, 547, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (downTime != lastDownTime) {
            lastDownTime = downTime;
            return true;
        } else {
            return false;
        }
    }

    public abstract void onKeyBackEvent();

    private void setOnKeyListener() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE).isSupported) {
            if (this.getDialog() == null) {
                return;
            }

            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, keyCode, event}, this, changeQuickRedirect, false, 521, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean)proxyResult.result;
                    } else if (keyCode == 4) {
                        if (isDispatchEvent(event.getDownTime())) {
                            onKeyBackEvent();
                        }

                        // Back events are consumed either way, so the dialog's default back
                        // handling does not run; other keys return false and are handled as usual.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }
}
