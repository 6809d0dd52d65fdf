/*
 * Shows a dialog that asks the user to turn on notifications and tells the caller when it closes.
 * UOPushHelper.checkPopAuthDialog creates it with a Bundle and a CallbackListener. getRootView
 * inflates the layout, initFragmentView finds the close and submit views, and onViewCreated wires
 * their clicks and records a show event. A tap on either button sets isButtonClicked, so the next
 * onResume, such as returning from the system settings screen, dismisses the dialog. onDestroy
 * then passes the bundle to the listener's onSuccess, so the caller goes on however the dialog
 * ends.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.BaseDialogFragment;
import com.gs.push.core.PushService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 通知权限弹框
 */
public class UOPushAuthFragment extends BaseDialogFragment {
    /**
     * Each method first passes its arguments to PatchProxy.proxy along with this field. When the
     * result isSupported, the method returns that result, or just returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final String TAG = "GSCPushAuthFragment";
    private TextView tvSubmit;
    private ImageView imgClose;
    CallbackListener mCallbackListener;


    /**
     * When checkPopAuthDialog builds this fragment, setArguments runs after the constructor. This
     * field can therefore be null, and onDestroy falls back to getArguments() in that case.
     */
    Bundle mBundle;
    // 前往权限设置页面的按钮是否可点击
    private boolean settingButtonAvailable = true;
    // 是否已点击过关闭或设置按钮
    private boolean isButtonClicked = false;

    public UOPushAuthFragment() {
        super();
        mBundle = getArguments();

    }

    /**
     * Must be set before the dialog is destroyed, because onDestroy is the only place the listener
     * is called.
     */
    public void setCallbackListener(CallbackListener mCallbackListener) {
        if (PatchProxy.proxy(new Object[]{mCallbackListener}, this, changeQuickRedirect, false, 3668, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mCallbackListener = mCallbackListener;

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3669, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // The layout id is looked up by resource name at runtime. Passing false for attachToRoot
        // returns the inflated view itself rather than the container.
        return proxyResult.isSupported ? (View) proxyResult.result : inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"obratix_push_layout_authorization"), container, false);

    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both views must be found before onViewCreated runs initEvent, which dereferences them
        // without a null check.
        imgClose = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_close"));
        tvSubmit = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_submit"));

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3672, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        initEvent();
        UOTrackUtil.trackPushEvent("pushNotificationShow");

    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3663, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Close dismisses at once. The flag also makes onResume dismiss the dialog if it
                // is shown again.
                isButtonClicked = true;
                UOTrackUtil.trackPushEvent("pushNotificationClose");
                UOPushAuthFragment.this.dismissAllowingStateLoss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3665, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                isButtonClicked = true;
                // Debounces the settings button. The first tap clears the flag, and the delayed
                // runnable sets it back after 1000 ms. For example, taps at 0 ms and 400 ms open
                // settings once and log the second tap; a tap at 1200 ms opens settings again.
                if (settingButtonAvailable) {
                    settingButtonAvailable = false;
                    // Settings open only when the push library class is loadable. Without it, the
                    // tap still counts as a click and still starts the debounce window.
                    if(UOPushHelper.getInstance().checkGSPushCoreLib()){
                        UOTrackUtil.trackPushEvent("pushNotificationSetting");
                        PushService.goToSystemSetting(getActivity());
                    }
                    // 1秒内防止重复点击
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3664, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Runs on the Handler of the thread that handled the click, one second
                            // after it, and re-enables the button.
                            settingButtonAvailable = true;
                        }
                    }, 1000);
                } else {
                    LogUtils.i("PUSH::按钮点击太过频繁，拦截");
                }
            }
        });
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LogUtils.i("PUSH::PushAuth.onResume");
        // On the first resume after showing, the flag is still false, so the dialog stays. After a
        // button tap sends the user away, coming back closes it.
        if (isButtonClicked) {
            this.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::PushAuth.onDestroy");
        super.onDestroy();
        LogUtils.i("PUSH::onDestory--");
        // The listener hears onSuccess whichever button was used, or if neither was. The
        // constructor's bundle is used when present; otherwise the current arguments are used.
        if (mCallbackListener != null) {
            mCallbackListener.onSuccess(mBundle != null ? mBundle : getArguments());
        }
    }
}
