/*
 * Sizes and orients the Activity that hosts a CommonWebView, based on the web view's URL and on
 * window-size entries stored per view. Pending size settings sit in static weak maps keyed by the
 * view. setWindowSize fills them, and run reads and clears them once; run is posted when the web
 * view attaches to a window. A device_orientation query parameter in the URL forces sensor
 * portrait or landscape, and the Activity's earlier requested orientation is kept in another
 * static weak map until restore reapplies it. Detaching the web view finishes its Activity.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvalio.webcontainer.CommonWebView;

import java.util.WeakHashMap;

/**
 * 类名：WebViewHelper
 * 主要功能
 * WebView辅助类
 */
public class WebViewHelper implements View.OnAttachStateChangeListener,Runnable{
    /**
     * web容器样式值1 - 全屏
     */
    public static final int WEB_CONTAINER_SIZE_1 = 1;
    /**
     * web容器样式值2 - 宽320高300
     */
    public static final int WEB_CONTAINER_SIZE_2 = 2;
    /**
     * web容器样式值3 - 宽490高310
     */
    public static final int WEB_CONTAINER_SIZE_3 = 3;
    /**
     * web容器样式值4 - 自定义宽高
     */
    public static final int WEB_CONTAINER_SIZE_4 = 4;
    /**
     * web容器样式值5 - 宽540高320
     */
    public static final int WEB_CONTAINER_SIZE_5 = 5;
    /**
     * Query parameter read from the URL. Only the exact values PORTRAIT and LANDSCAPE below change
     * the orientation; any other value is ignored.
     */
    private static final String ORIENTATION = "device_orientation";
    private static final String PORTRAIT = "portrait";
    private static final String LANDSCAPE = "landscape";
    /**
     * WebView
     */
    private CommonWebView commonWebView;
    /**
     * Url
     */
    private String url;
    /**
     * 页面方向记录
     */
    private static final WeakHashMap<Activity, Integer> orientationWeakHashMap = new WeakHashMap<>();
    /**
     * 窗口化样式记录
     */
    private static WeakHashMap<View, Integer> windowSizeMap = new WeakHashMap<>();
    /**
     * Custom width and height strings, read only by size model 4, where they must parse as whole
     * dp numbers. Weak keys let an entry go away together with its view.
     */
    private static WeakHashMap<View, String> windowContainerWidthMap = new WeakHashMap<>();
    private static WeakHashMap<View, String> windowContainerHeightMap = new WeakHashMap<>();
    /**
     * 设置窗口化样式
     * @param webView WebView
     * @param windowSizeModel 窗口化样式
     * @param width 自定义宽
     * @param height 自定义高
     */
    public static void setWindowSize(View webView, int windowSizeModel, String width, String height) {
        // All three maps are keyed by the same view instance. run later looks them up with
        // commonWebView, so the view passed here must be that exact object, and this must be
        // called before it attaches.
        windowSizeMap.put(webView, windowSizeModel);
        windowContainerWidthMap.put(webView, width);
        windowContainerHeightMap.put(webView, height);
    }
    /**
     * 设置CommonWebView控件
     * @param commonWebView 控件
     */
    public void setCommonWebView(CommonWebView commonWebView) {
        this.commonWebView = commonWebView;
        // setUrl runs the same steps, so the listener and the rotation take effect once both the
        // view and a non-empty URL are known, whichever setter is called second. URL parse errors
        // are swallowed.
        if (commonWebView != null && !TextUtils.isEmpty(url)) {
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                String orientation = Uri.parse(url).getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientation)) {
                    rotate(getActivity(commonWebView.getContext()), url);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 返回Url
     * @return Url
     */
    public String getUrl() {
        return url;
    }
    /**
     * 设置Url
     * @param url Url
     */
    public void setUrl(String url) {
        this.url = url;
        if (commonWebView != null && !TextUtils.isEmpty(url)) {
            try {
                commonWebView.addOnAttachStateChangeListener(this);
                String orientation = Uri.parse(url).getQueryParameter(ORIENTATION);
                if (!TextUtils.isEmpty(orientation)) {
                    rotate(getActivity(commonWebView.getContext()), url);
                }
            } catch (Exception ignore) {
            }
        }
    }
    /**
     * 切换横竖屏
     * @param activity Activity
     * @param url Url
     */
    public void rotate(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Integer savedOrientation = orientationWeakHashMap.get(activity);
        // A saved value wins over the current one, so repeated rotate calls keep the orientation
        // from before the first forced rotation. For example, a saved -1 (unspecified) is stored
        // again as -1 after rotating to portrait and then to landscape.
        int orientation = savedOrientation != null ? savedOrientation : activity.getRequestedOrientation();
        try {
            String orientationValue = Uri.parse(url).getQueryParameter(ORIENTATION);
            if (!TextUtils.isEmpty(orientationValue)) {
                if (orientationValue.equals(PORTRAIT)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    // The entry is stored only when an orientation is actually forced, so restore
                    // does nothing for a URL without a recognised value.
                    orientationWeakHashMap.put(activity, orientation);
                } else if (orientationValue.equals(LANDSCAPE)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    orientationWeakHashMap.put(activity, orientation);
                }
            }
        } catch (Exception ignore) {
        }
    }
    /**
     * 恢复页面方向
     * @param activity Activity
     */
    public void restore(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removing the entry makes restore one-shot: a second call finds nothing and leaves the
        // orientation as it is.
        Integer defaultOrientation = orientationWeakHashMap.remove(activity);
        if (defaultOrientation != null) {
            activity.setRequestedOrientation(defaultOrientation);
        }
    }
    /**
     * UI调整
     */
    @Override
    public void run() {
        if (commonWebView != null && !TextUtils.isEmpty(url)) {
            try {
                // Entries are removed rather than read, so a size set through setWindowSize is
                // applied on one attach only. A later attach without a new setWindowSize call
                // keeps the current layout. Exceptions from adjustContainerSize, such as a
                // non-numeric custom size, are swallowed here.
                Integer sizeModel = windowSizeMap.remove(commonWebView);
                String width = windowContainerWidthMap.remove(commonWebView);
                String height = windowContainerHeightMap.remove(commonWebView);
                if (sizeModel != null) {
                    adjustContainerSize(sizeModel, width, height);
                }
            } catch (Exception ignore) {
            }
        }
    }
    /**
     * 窗口化样式
     * @param sizeModel 窗口化样式
     * @param width 自定义宽
     * @param height 自定义高
     */
    public void adjustContainerSize(int sizeModel, String width, String height) {
        Activity activity = getActivity(commonWebView.getContext());
        if (activity == null) {
            return;
        }
        // Sizing acts on the web view's parent, not on the web view itself. The parent's layout
        // params must be RelativeLayout.LayoutParams or the cast throws.
        View parent = (View) commonWebView.getParent();
        if (parent == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        Point outSize = new Point();
        // Display size in pixels; only the full-screen model uses it.
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        if (WEB_CONTAINER_SIZE_1 == sizeModel) {
            // The background color is looked up by resource name. If no color of that name exists,
            // getColorId yields 0.
            activity.getWindow().setBackgroundDrawableResource(getColorId(activity, "gsc_web_container_color_FFFFFFFF"));
            layoutParams.width = outSize.x;
            layoutParams.height = outSize.y;
        } else if (WEB_CONTAINER_SIZE_2 == sizeModel) {
            // dp values are multiplied by the display density and truncated to int. At density
            // 2.0, 320 dp becomes 640 px and 300 dp becomes 600 px.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, activity.getResources().getDisplayMetrics());
        } else if (WEB_CONTAINER_SIZE_3 == sizeModel) {
            // Models 3, 4 and 5 give the first number to the width in landscape and to the height
            // otherwise. So in portrait, 490 by 310 dp becomes 310 dp wide and 490 dp tall.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, activity.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, activity.getResources().getDisplayMetrics());
            }
        } else if (WEB_CONTAINER_SIZE_4 == sizeModel) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Integer.valueOf throws on null or non-numeric text, so model 4 needs both custom
                // values set as whole numbers.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width), activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height), activity.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(width), activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(height), activity.getResources().getDisplayMetrics());
            }
        } else if (WEB_CONTAINER_SIZE_5 == sizeModel) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, activity.getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            } else {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, activity.getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
            }
        }
        // The params are reapplied even when sizeModel matches no model. That leaves the size
        // unchanged but still requests a layout pass.
        parent.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (commonWebView == null) {
            return;
        }
        Activity activity = getActivity(v.getContext());
        if (activity == null) {
            return;
        }
        // Posting runs the sizing later, on the view's message queue, instead of inside the attach
        // callback.
        commonWebView.post(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (commonWebView == null) {
            return;
        }
        Activity activity = getActivity(v.getContext());
        // Losing the web view from its window ends the whole Activity. The listener is then
        // removed so this helper stops receiving attach and detach events.
        if (activity != null) activity.finish();
        commonWebView.removeOnAttachStateChangeListener(this);
    }

    /**
     * 获取颜色ID
     * @param context  Content
     * @param colorValue 颜色名称
     * @return 颜色ID
     */
    public static int getColorId(Context context, String colorValue) {
        if (context != null) {
            // getIdentifier returns 0 when the app package has no color with that name, which is
            // the same value returned for a null context.
            return context.getResources().getIdentifier(colorValue, "color", context.getPackageName());
        }
        return 0;
    }

    /**
     * 通过Content获取Activity
     * @param context Content
     * @return Activity
     */
    public Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps base contexts one wrapper at a time until an Activity appears. A chain that ends
        // without one, such as an application context, yields null.
        while (context != null && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity)
                return (Activity) context;
        }
        return null;
    }
}
