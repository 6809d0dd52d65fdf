/*
 * Bundles a background color, text color and gravity that ToastUtils reads when building a toast
 * view; the shared preset instances are created once at class load with centered gravity and white
 * text.
 */
package com.base.commonlib.toast;

import android.graphics.Color;
import android.view.Gravity;

public class ToastStyle {
    /**
     * 默认Toast
     */
    public static ToastStyle DEFAULT = new ToastStyle(Color.parseColor("#C0C0C0"), Color.parseColor("#FFFFFF"),
            Gravity.CENTER);
    /**
     * 粉色Toast
     */
    public static ToastStyle PINK = new ToastStyle(Color.parseColor("#FFB3D9"), Color.parseColor("#FFFFFF"),
            Gravity.CENTER);
    /**
     * 半透明Toast
     */
    public static ToastStyle TRANSLUCENT = new ToastStyle(Color.parseColor("#99000000"), Color.parseColor("#FFFFFF"),
            Gravity.CENTER);

    public static ToastStyle BLUE = new ToastStyle(Color.parseColor("#66DAFF"), Color.parseColor("#FFFFFF"),
            Gravity.CENTER);

    private int mBackgroundColor;
    private int mTextColor;
    private int mGravity;

    /**
     * Protected, so new styles come from this package or subclasses; ToastUtils.Config.apply uses
     * it to build a style from individually set values.
     */
    protected ToastStyle(int bgColo, int textColor, int gravity) {
        mBackgroundColor = bgColo;
        mTextColor = textColor;
        mGravity = gravity;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getGravity() {
        return mGravity;
    }
}
