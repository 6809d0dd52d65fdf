/*
 * Keeps an activity's content view sized to the part of the window that is still visible, so a
 * soft keyboard shown over the window leaves the content above it. assistActivity creates an
 * instance that takes the first child of the android.R.id.content FrameLayout and registers a
 * global-layout listener on that child. No other reference to the instance is stored; the listener
 * keeps it reachable. On each layout pass the listener calls the static resizeChildOfContent,
 * which calls possiblyResizeChildOfContent. That method compares the visible height with the last
 * one acted on and, when it changed, rewrites the child's height and requests a layout.
 */
package com.calvalio.webcontainer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class WebContainerInputCoverWorkaround {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Last visible height acted on. It starts at 0, so the first layout pass with a non-zero
     * visible frame always applies a height.
     */
    private int usableHeightPrevious;

    static void resizeChildOfContent(WebContainerInputCoverWorkaround workaround) {
        if (PatchProxy.proxy(new Object[]{workaround}, null, changeQuickRedirect, true, 4753, new Class[]{WebContainerInputCoverWorkaround.class}, Void.TYPE).isSupported) {
            return;
        }
        workaround.possiblyResizeChildOfContent();
    }

    /**
     * Call only after the activity's content view is set. The constructor reads child 0 of the
     * content FrameLayout and casts its layout params to FrameLayout.LayoutParams.
     */
    public static void assistActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4750, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        new WebContainerInputCoverWorkaround(activity);
    }

    private WebContainerInputCoverWorkaround(Activity activity) {
        this.mChildOfContent = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4749, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                WebContainerInputCoverWorkaround.resizeChildOfContent(WebContainerInputCoverWorkaround.this);
            }
        });
        // This is the child's own params object, so setting its height later changes the view once
        // requestLayout runs.
        this.frameLayoutParams = (FrameLayout.LayoutParams) this.mChildOfContent.getLayoutParams();
    }

    // Shrinks the content view when the visible area drops by more than a quarter of the root height (soft keyboard shown).
    private void possiblyResizeChildOfContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int computeUsableHeight = computeUsableHeight();
        if (computeUsableHeight != this.usableHeightPrevious) {
            int height = this.mChildOfContent.getRootView().getHeight();
            // This is the hidden part of the root height. With a root of 2000 and a visible height
            // of 1200 it is 800, which exceeds 2000/4 = 500, so the height becomes 1200. With a
            // visible height of 1900 it is 100, so the full 2000 is restored.
            int i = height - computeUsableHeight;
            if (i > height / 4) {
                this.frameLayoutParams.height = height - i;
            } else {
                this.frameLayoutParams.height = height;
            }
            // Changing the height field alone does not start a layout pass, so one is requested
            // explicitly.
            this.mChildOfContent.requestLayout();
            // Recording the value keeps the layout pass caused by requestLayout, and later
            // unchanged passes, from resizing again.
            this.usableHeightPrevious = computeUsableHeight;
        }
    }

    private int computeUsableHeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4752, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Rect rect = new Rect();
        this.mChildOfContent.getWindowVisibleDisplayFrame(rect);
        // Height of the window's visible display frame; a shown keyboard's area lies outside this
        // frame.
        return rect.bottom - rect.top;
    }
}
