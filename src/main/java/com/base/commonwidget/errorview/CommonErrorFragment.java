/*
 * Shows an error dialog whose content is a CommonErrorView built from resource names passed in the
 * arguments. Its refresh click goes to whatever OnClickListener is registered in Callback at that
 * moment, with this fragment as the argument. newInstance stores the two names; getRootView
 * inflates the shell layout, adds the error view and sizes it through setLayout;
 * onConfigurationChanged sizes it again. Resources are looked up by name with getIdentifier, so
 * the names must exist in the app package. Every method first consults PatchProxy and returns its
 * result instead when it reports isSupported.
 */
package com.base.commonwidget.errorview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonwidget.BaseDialogFragment;
import com.base.commonwidget.callback.Callback;
import com.base.commonwidget.callback.OnClickListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 *
 * 错误弹框
 */

public class CommonErrorFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonErrorView commonErrorView;

    /**
     * Names, not numeric ids, go into the arguments bundle, and getRootView reads them back under
     * the same two keys.
     */
    public static CommonErrorFragment newInstance(String layoutRes, String refreshButtonRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutRes, refreshButtonRes}, null,
                changeQuickRedirect, true, 606, new Class[]{String.class, String.class}, CommonErrorFragment.class);
        if (result.isSupported) {
            return (CommonErrorFragment) result.result;
        }
        CommonErrorFragment fragment = new CommonErrorFragment();
        Bundle arguments = new Bundle();
        arguments.putString("layoutRes", layoutRes);
        arguments.putString("refreshButtonRes", refreshButtonRes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, savedInstanceState}, this,
                changeQuickRedirect, false, 607,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The shell layout is resolved by name; getLayoutId returns 0 when the activity is gone or
        // the name is unknown, and 0 is not a valid resource id.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                getLayoutId(getActivity(), "base_fragment_common_error"),
                parent,
                false);
        // error_view must be a ViewGroup inside the shell layout, because the cast and the addView
        // call below depend on it.
        ViewGroup errorViewLayout = (ViewGroup) rootView.findViewById(
                getId(getActivity(), "error_view"));
        commonErrorView = new CommonErrorView(getActivity(),
                getArguments().getString("layoutRes"),
                getArguments().getString("refreshButtonRes"));
        commonErrorView.setRefreshClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 600,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The listener is fetched on each click rather than when the view is built, so
                // whichever one is registered at click time is used; with none registered the
                // click is ignored.
                OnClickListener callback = Callback.getCallback(OnClickListener.class);
                if (callback != null) {
                    callback.onClick(CommonErrorFragment.this);
                }
            }
        });
        // addView with explicit params must come before setLayout, which reads and edits
        // commonErrorView.getLayoutParams() and would otherwise get no params to change.
        errorViewLayout.addView(commonErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayout();
        return rootView;
    }

    private int getId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false,
                608, new Class[]{Context.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // getIdentifier yields 0 for an unknown name, and a null context also gives 0.
        return context != null ? context.getResources().getIdentifier(name,
                "id", context.getPackageName()) : 0;
    }

    private int getLayoutId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false,
                609, new Class[]{Context.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context != null ? context.getResources().getIdentifier(name,
                "layout", context.getPackageName()) : 0;
    }

    /**
     * Beyond the patch check this hook does nothing.
     */
    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 610, new Class[0],
                void.class).isSupported) {
            return;
        }
    }

    /**
     * The back key gets no handling here beyond the patch check.
     */
    @Override
    public void onKeyBackEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 651, new Class[0],
                void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 611,
                new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Sizing again after the new configuration lets the dialog switch between the landscape
        // and portrait sizes set in setLayout.
        setLayout();
    }

    /**
     * 设置 dialog 大小
     */
    protected void setLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 612, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Any failure is caught and printed, so sizing cannot break the dialog. One example is
        // commonErrorView still being null when this runs before getRootView.
        try {
            int orientation = getResources().getConfiguration().orientation;
            final ViewGroup.LayoutParams mLayoutParams = commonErrorView.getLayoutParams();
            // Landscape uses 480 x 310 dp, with the height capped at screen height minus 56 dp. At
            // density 2 the height is 620 px, and on a 600 px tall screen the cap is 600 - 112 =
            // 488 px. Portrait uses 310 wide by 480 tall with no cap, and any other orientation
            // leaves the size unchanged.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                mLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
                if (mLayoutParams.height > getScreenHeight(getActivity()) - dp2px(getActivity(), 56)) {
                    mLayoutParams.height = getScreenHeight(getActivity()) - dp2px(getActivity(), 56);
                }
                commonErrorView.setLayoutParams(mLayoutParams);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                mLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
                commonErrorView.setLayoutParams(mLayoutParams);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public int dp2px(Context context, float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dpValue}, this, changeQuickRedirect, false,
                647, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Rounds to nearest by adding 0.5 before truncating: 10 dp at density 1.33 gives 13.3 +
        // 0.5 = 13.8, which becomes 13. The context must be non-null.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 650,
                new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads the default display's full height in pixels through WindowManager; a null context
        // returns 0.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
        return 0;
    }
}
