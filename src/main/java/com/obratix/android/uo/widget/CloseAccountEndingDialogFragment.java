/*
 * Shows the last step of account closure and carries out its result. initFragmentView reads the
 * bundle back from the fragment arguments and shows its "tips" text, or a string resource when
 * that is missing or empty. The continue button writes a JSON of voucher number, close time and an
 * enabled flag into that same bundle under "data". It passes the bundle to the SDK's close-account
 * listener or ends the app, and in both cases resets the stored registration state. The click
 * handler uses mBundle, so it depends on initFragmentView having run.
 */
package com.obratix.android.uo.widget;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAccountEndingDialogFragment extends BaseDialogFragment{

    /**
     * The same Bundle object as the arguments, not a copy; the click handler adds "data" to it
     * before passing it on.
     */
    Bundle mBundle;
    TextView descTV;
    UOTextView confirmBtn;
    String tips;

    public AbsGameSdk mGameSdk;
    public CloseAccountEndingDialogFragment(Bundle bundle, AbsGameSdk gameSdkProxy) {
        this.mGameSdk = gameSdkProxy;
        // kept as the arguments, so a dialog that the system re-creates still has its bundle;
        // initFragmentView reads it back into mBundle
        setArguments(bundle);
    }

    public CloseAccountEndingDialogFragment() {

    }

    private CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == confirmBtn.getId()){
                // Dismissed first, allowing state loss, so a click arriving after the activity
                // saved its state does not throw.
                dismissAllowingStateLoss();

                String voucher_no = mBundle.getString("voucher_no");
                // A missing key yields 0L, and a missing voucher_no yields null, which makes
                // JSONObject.put drop that key instead of storing null.
                long close_time = mBundle.getLong("closeTime");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("voucher_no", voucher_no);
                    jsonObject.put("close_time", close_time);
                    jsonObject.put("enabled", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String jsonObjectStr = jsonObject.toString();
                LogUtils.i("jsonObjectStr:" + jsonObjectStr);
                // Overwrites any "data" already in the bundle.
                mBundle.putString("data", jsonObjectStr);

                // With a listener, the game receives the bundle and decides what happens next.
                // Without one, or without the SDK in a re-created dialog, the activity stack is
                // finished and the process exits about 600 ms later.
                if (mGameSdk != null && mGameSdk.closeAccountListener != null) {
                    mGameSdk.closeAccountListener.onSuccess(mBundle);
                    UOTrackUtil.trackCloseAccountEvent("closeAccountApplyEnd", null);
                } else {
                    getActivity().finishAffinity();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 600);
                    LogUtils.i("注销账号回调接口closeAccountListener为空");
                }
                // Runs in both branches; in the exit branch it runs right away, well before the
                // delayed System.exit fires.
                cleanLocalData();
            }
        }
    };

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View roolView = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_ending"), container, false);
        return roolView;
    }

    @Override
    public void initFragmentView() {
        mBundle = getArguments();
        descTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_warning"));
        confirmBtn = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_ending_continue"));
        confirmBtn.setOnClickListener(clickListener);

        // Null and empty tips both fall back to the resource text, so descTV is never left with an
        // empty warning from the bundle.
        if (mBundle != null && mBundle.getString("tips") != null && !mBundle.getString("tips").equals("")) {
            tips = mBundle.getString("tips");
        } else {
            tips = getString(ResourceUtil.getStringId(getActivity(), "bsgame_account_unregister_ending_warning"));
        }

        descTV.setText(tips);
    }

    /**
     * 注销账号成功，清理本地数据
     */
    private void cleanLocalData() {
        CloudStorageUtil.getInstance().resetRegisterState();
    }
}
