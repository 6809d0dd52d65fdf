/*
 * Shows a shared error fragment over an activity. The Activity overload wraps its arguments in a
 * DefaultErrorViewDelegate. The delegate overload registers a click listener with Callback that
 * forwards to the delegate's refresh callback. It then shows a CommonErrorFragment built from the
 * delegate's layout and button names under the tag "COMMON_ERROR_FRAGMENT". Both methods first
 * defer to PatchProxy.proxy.
 */
package com.base.commonwidget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonwidget.callback.Callback;
import com.base.commonwidget.callback.OnClickListener;
import com.base.commonwidget.errorview.CommonErrorFragment;
import com.base.commonwidget.errorview.DefaultErrorViewDelegate;
import com.base.commonwidget.errorview.ErrorViewDelegate;
import com.calvalio.cobbler.patch.PatchProxy;

public class CommonWidget {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonWidget() {
    }

    public static void showErrorView(Activity activity, OnClickListener onClickListener) {
        if (!PatchProxy.proxy(new Object[]{activity, onClickListener}, (Object)null, changeQuickRedirect, true, 594, new Class[]{Activity.class, OnClickListener.class}, Void.TYPE).isSupported) {
            showErrorView(new DefaultErrorViewDelegate(onClickListener, activity));
        }
    }

    public static void showErrorView(final ErrorViewDelegate delegate) {
        if (!PatchProxy.proxy(new Object[]{delegate}, (Object)null, changeQuickRedirect, true, 595, new Class[]{ErrorViewDelegate.class}, Void.TYPE).isSupported) {
            // The refresh callback is read at click time, so a later value from the delegate is
            // used; a null callback makes the click do nothing.
            Callback.registerCallback(OnClickListener.class, new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogFragment dialogFragment) {
                    if (!PatchProxy.proxy(new Object[]{dialogFragment}, this, changeQuickRedirect, false, 592, new Class[]{DialogFragment.class}, Void.TYPE).isSupported) {
                        if (delegate.refreshCallback() != null) {
                            delegate.refreshCallback().onClick(dialogFragment);
                        }

                    }
                }
            });
            // Nothing is shown without a target activity, or when the layout or button name is
            // empty.
            if (delegate != null && delegate.targetActivity() != null && !TextUtils.isEmpty(delegate.layoutRes()) && !TextUtils.isEmpty(delegate.refreshButtonRes())) {
                try {
                    Fragment fragment = delegate.targetActivity().getFragmentManager().findFragmentByTag("COMMON_ERROR_FRAGMENT");
                    // A visible fragment under the same tag means one is already showing, so no
                    // second copy is added. A failed lookup is printed, and showing goes ahead.
                    if (fragment != null && fragment.isVisible()) {
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                CommonErrorFragment.newInstance(delegate.layoutRes(), delegate.refreshButtonRes()).show(delegate.targetActivity().getFragmentManager(), "COMMON_ERROR_FRAGMENT");
            }

        }
    }
}
