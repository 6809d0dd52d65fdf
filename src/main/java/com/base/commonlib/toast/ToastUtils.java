/*
 * Shows toasts whose view is a rounded TextView colored by a ToastStyle and sized by shared static
 * settings. Each showToast overload that takes a Context first overwrites the shared context with
 * that context's application context, or null, and then getToast builds the Toast. With no context
 * or empty text, nothing is shown. init stores the context and returns a Config whose apply()
 * overwrites the static settings used by later toasts. When queuing is off, each newly built toast
 * cancels the previous one.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shared by every call; a null context passed to init or to a Context-taking showToast clears
     * it, and later calls without a context then show nothing.
     */
    private static Context mContext;

    private static ToastStyle mToastStyle = ToastStyle.DEFAULT;
    /**
     * These are the defaults until Config.apply replaces them. Radius and padding are pixels and
     * the text size is sp, as the setters in getToast use them.
     */
    private static float cornerRadius = 15;
    private static float textSize = 12;
    private static int paddingTop = 20;
    private static int paddingBottom = 20;
    private static int paddingLeft = 20;
    private static int paddingRight = 20;
    /**
     * Updated only while allowQueue is false, so the next built toast can cancel it.
     */
    private static Toast lastToast = null;
    /**
     * 默认允许消息队列
     */
    private static boolean allowQueue = true;

    /**
     * 显示Toast
     *
     * @param text 文字
     */
    public static void showToast(CharSequence text) {
        // Defaults to Toast.LENGTH_LONG.
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     *
     * @param context Context
     * @param text    文字
     */
    public static void showToast(Context context, CharSequence text) {

        showToast(context, text, Toast.LENGTH_LONG);
    }


    /**
     * 显示Toast
     * 使用已保存的Context，需先调用init初始化
     *
     * @param text     文字
     * @param duration 时长
     */
    public static void showToast(CharSequence text,
                                 int duration) {
        // Depends on a context already stored by init or by an earlier call that took a Context.
        showToast(mContext, text, duration);
    }

    /**
     * 显示Toast
     *
     * @param context  Context
     * @param text     文字
     * @param duration 时长
     */
    public static void showToast(Context context, CharSequence text,
                                 int duration) {
        // Storing the application context rather than the caller's keeps this long-lived static
        // from referencing a shorter-lived Context.
        mContext = context == null ? null : context.getApplicationContext();
        Toast toast = getToast(text, duration);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 显示Toast
     *
     * @param context  context
     * @param style    ToastStyle
     * @param text     文字
     * @param duration 时长
     */
    public static void showToast(Context context, ToastStyle style, CharSequence text, int duration) {
        // The given style applies to this toast only, and the shared mToastStyle stays unchanged.
        // The stored context is still replaced.
        mContext = context == null ? null : context.getApplicationContext();
        Toast toast = getToast(style, text, duration);
        if (toast != null) {
            toast.show();
        }
    }

    private static Toast getToast(CharSequence text, int duration) {
        return getToast(mToastStyle, text, duration);
    }

    private static Toast getToast(ToastStyle style, CharSequence text, int duration) {
        // Null or zero-length text returns null, and callers then skip show().
        if (mContext == null || TextUtils.isEmpty(text)) {
            return null;
        }

        Toast result = new Toast(mContext);
        TextView tv = new TextView(mContext);
        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(style.getBackgroundColor());
        drawable.setCornerRadius(cornerRadius);
        tv.setBackground(drawable);

        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(style.getTextColor());
        result.setView(tv);
        // The toast is placed by the style's gravity with no x or y offset.
        result.setGravity(style.getGravity(), 0, 0);
        result.setDuration(duration);

        // 解决同时弹出多条消息的问题
        if (!allowQueue) {
            // The cancel happens when the toast is built, not when it is shown. For example, A is
            // shown, then building B cancels A and B becomes lastToast.
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = result;
        }

        return result;
    }

    /**
     * 初始化
     *
     * @param context Context
     * @return Config
     */
    public static Config init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        return new Config();
    }

    /**
     * Zero values act as "unset" in apply. A color of 0 or a gravity of 0 therefore falls back to
     * ToastStyle.DEFAULT, and a zero radius or text size keeps the current value.
     */
    public static class Config {
        private ToastStyle style;
        private int bgColor;
        private int textColor;
        private int gravity;
        private float radius;
        private float textSize;
        private int paddingTop;
        private int paddingBottom;
        private int paddingLeft;
        private int paddingRight;
        private boolean setPadding = false;
        private boolean allowQueue = true;

        /**
         * Only init creates instances.
         */
        private Config() {

        }

        /**
         * 设置样式
         *
         * @param style ToastStyle
         * @return Config
         */
        public Config setStyle(ToastStyle style) {
            this.style = style;
            return this;
        }

        /**
         * 设置背景颜色
         *
         * @param color 颜色值
         * @return Config
         */
        public Config setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        /**
         * 设置字体颜色
         *
         * @param color 颜色值
         * @return Config
         */
        public Config setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * 设置Toast位置
         *
         * @param gravity 位置
         * @return Config
         */
        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 设置圆角大小
         *
         * @param radius 圆角大小
         * @return Config
         */
        public Config setCornerRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 设置字体大小
         *
         * @param size 大小
         * @return Config
         */
        public Config setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        /**
         * 设置内边距
         *
         * @param top    上
         * @param bottom 下
         * @param left   左
         * @param right  右
         * @return Config
         */
        public Config setPadding(int top, int bottom, int left, int right) {
            this.paddingTop = top;
            this.paddingBottom = bottom;
            this.paddingLeft = left;
            this.paddingRight = right;
            setPadding = true;
            return this;
        }

        /**
         * 是否允许消息队列
         *
         * @param allow boolean
         * @return Config
         */
        public Config setAllowQueue(boolean allow) {
            this.allowQueue = allow;
            return this;
        }

        /**
         * 应用到Toast里面
         */
        public void apply() {
            // Always copied, so an apply() without setAllowQueue turns queuing back on.
            ToastUtils.allowQueue = this.allowQueue;
            // Padding is copied only when setPadding was called, so setPadding(0, 0, 0, 0) does
            // set zero padding.
            if (setPadding) {
                ToastUtils.paddingBottom = this.paddingBottom;
                ToastUtils.paddingTop = this.paddingTop;
                ToastUtils.paddingLeft = this.paddingLeft;
                ToastUtils.paddingRight = this.paddingRight;
            }
            if (radius > 0) {
                ToastUtils.cornerRadius = this.radius;
            }
            if (textSize > 0) {
                ToastUtils.textSize = this.textSize;
            }
            // A set style takes priority over setBgColor, setTextColor and setGravity. For
            // example, setStyle(PINK).setBgColor(c) applies PINK and ignores c.
            if (this.style != null) {
                mToastStyle = this.style;
            } else {
                // Missing values come from DEFAULT, not from the current style. For example, with
                // only setTextColor(c), the result is DEFAULT's background and gravity with text
                // color c.
                int mBgColor = this.bgColor == 0 ? ToastStyle.DEFAULT.getBackgroundColor() : this.bgColor;
                int mTextColor = this.textColor == 0 ? ToastStyle.DEFAULT.getTextColor() : this.textColor;
                int mGravity = this.gravity == 0 ? ToastStyle.DEFAULT.getGravity() : this.gravity;
                ToastUtils.mToastStyle = new ToastStyle(mBgColor, mTextColor, mGravity);
            }
        }
    }
}
