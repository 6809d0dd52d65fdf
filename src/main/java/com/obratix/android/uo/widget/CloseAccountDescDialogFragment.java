/*
 * Shows the account-closure description dialog and its first server round trip. getRootView
 * inflates the layout, puts the shared app name into the game-name placeholder of the bundled
 * description, and finds the loading overlay. Each onResume then asks the helper for a description
 * using the SDK's user token. When the answer arrives it swaps in that text and hides the overlay.
 * The apply button opens the SDK's unregister protocol screen and closes this dialog, and the
 * close button only dismisses it. onResume relies on descTV and loading, which getRootView sets.
 */
package com.obratix.android.uo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;

public class CloseAccountDescDialogFragment extends BaseDialogFragment {
    GSImageView titleCloseTV;
    GSImageView titleBackTV;
    RelativeLayout loading;
    TextView descTV;
    TextView applyTV;


    /**
     * Null when built through the no-arg constructor; onResume then dismisses before any request,
     * and the apply click reads it.
     */
    public AbsGameSdk gameSdkProxyCommonImp;

    public CloseAccountDescDialogFragment(AbsGameSdk gameSdkProxyImp) {
        this.gameSdkProxyCommonImp = gameSdkProxyImp;
    }

    /**
     * Leaves the SDK null, so a dialog built this way closes itself on its first resume.
     */
    public CloseAccountDescDialogFragment() {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View roolView = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_desc"), container, false);
        descTV = roolView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc"));
        String desc_content = descTV.getText().toString();
        // Only the exact placeholder, with its surrounding title brackets, is replaced; layout
        // text without it stays as inflated.
        descTV.setText(desc_content.replace("《{游戏名称}》", "《" + BSGameInfo.getInstance().appName + "》"));
        loading = roolView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_desc_loading"));
        return roolView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameSdkProxyCommonImp == null) {
            dismiss();
            return;
        }

        // Runs on every resume, so coming back to the dialog starts a new request and the server
        // text can overwrite descTV again.
        ObraTixProxyHelper.initUnregisterAccount(getActivity(), new CallbackListener() {
            @Override
            public void onSuccess(final Bundle bundle) {
                // new Handler() binds to the looper of the thread that delivers onSuccess, so the
                // view updates run later on that thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        String desc = bundle.getString("ret");
                        // A missing or empty "ret" keeps the locally filled description; the
                        // overlay is hidden in both cases.
                        if (!TextUtils.isEmpty(desc)) {
                            descTV.setText(desc);
                        }
                        loading.setVisibility(View.GONE);
                    }
                });


            }

            @Override
            public void onFailed(ObraTixError error) {
                LogUtils.e("init unregister failed");
                // On failure the local description stays; unlike onSuccess, the overlay is hidden
                // directly rather than posted.
                loading.setVisibility(View.GONE);
            }
        }, gameSdkProxyCommonImp.getUserToken());
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        applyTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "tc_bsgame_account_unregister_apply"));
        titleCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // INVISIBLE rather than GONE keeps the back icon's space, so the title row keeps its
        // layout while offering no back step.
        titleBackTV.setVisibility(View.INVISIBLE);

        applyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                LogUtils.i("申请注销账号——-" + activity.getLocalClassName());
                // The activity is taken before dismiss, so the protocol screen opens on the host
                // activity even as this dialog closes.
                gameSdkProxyCommonImp.showUnregisterAccountProtocol(activity);
                dismiss();
            }
        });
    }
}
