/*
 * Shows the confirmation step of closing an account as a full-screen dialog built on
 * BaseDialogFragment. getRootView inflates the layout and colors part of the warning text.
 * initFragmentView then wires the close, back and confirm views to one shared click listener. Back
 * dismisses this dialog and opens the record dialog. Confirm submits the request with the SDK's
 * user token; on success it replaces this dialog with the ending dialog, which carries the
 * response bundle, and on failure it shows a toast. The back and confirm paths read mGameSdk, so
 * they need an instance built with the one-argument constructor.
 */
package com.obratix.android.uo.widget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CloseAccounConfirmDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    UOTextView confirmBtn;
    GSImageView titleBackTV;
    GSImageView titleCloseTV;

    /**
     * Branches on the clicked view's id against the three views found in initFragmentView, so
     * those fields must be set before any click arrives.
     */
    private CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCustomClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4193, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (view.getId() == CloseAccounConfirmDialogFragment.this.titleCloseTV.getId()) {
                CloseAccounConfirmDialogFragment.this.dismiss();
            } else if (view.getId() == CloseAccounConfirmDialogFragment.this.titleBackTV.getId()) {
                // Dismisses first, then adds the record dialog through the activity's fragment
                // manager; commitAllowingStateLoss does not throw if the activity has already
                // saved its state, but the transaction can then be lost on restore.
                CloseAccounConfirmDialogFragment.this.dismiss();
                UOTrackUtil.trackCloseAccountEvent("closeAccountTitleBack", null);
                CloseAccountRecordDialogFragment closeAccountRecordDialogFragment = new CloseAccountRecordDialogFragment(CloseAccounConfirmDialogFragment.this.mGameSdk);
                FragmentTransaction beginTransaction = CloseAccounConfirmDialogFragment.this.getActivity().getFragmentManager().beginTransaction();
                beginTransaction.add(closeAccountRecordDialogFragment, "CloseAccountRecordDialogFragment");
                beginTransaction.commitAllowingStateLoss();
            } else if (view.getId() == CloseAccounConfirmDialogFragment.this.titleCloseTV.getId()) {
                CloseAccounConfirmDialogFragment.this.dismiss();
            } else if (view.getId() == CloseAccounConfirmDialogFragment.this.confirmBtn.getId()) {
                UOTrackUtil.trackCloseAccountEvent("closeAccountApply", null);
                final Activity activity = CloseAccounConfirmDialogFragment.this.getActivity();
                ObraTixProxyHelper.applyUnregisterAccount(activity, CloseAccounConfirmDialogFragment.this.mGameSdk.getUserToken(), new CallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4191, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The callback can arrive after this fragment is detached, when
                        // getActivity() returns null, so the activity captured at click time is
                        // used. Any exception here is caught and printed so it never leaves the
                        // callback.
                        try {
                            // dismiss runs only while the fragment is still attached, and the
                            // ending dialog is added either way, through the captured activity and
                            // with the response bundle.
                            if (CloseAccounConfirmDialogFragment.this.isAdded()) {
                                CloseAccounConfirmDialogFragment.this.dismiss();
                            }
                            CloseAccountEndingDialogFragment closeAccountEndingDialogFragment = new CloseAccountEndingDialogFragment(bundle, CloseAccounConfirmDialogFragment.this.mGameSdk);
                            FragmentTransaction beginTransaction = activity.getFragmentManager().beginTransaction();
                            beginTransaction.add(closeAccountEndingDialogFragment, "CloseAccountEndingDialogFragment");
                            beginTransaction.commitAllowingStateLoss();
                            UOTrackUtil.trackCloseAccountEvent("closeAccountApplySucc", null);
                            LogUtils.i("账号注销成功回调----");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(ObraTixError obraTixError) {
                        if (PatchProxy.proxy(new Object[]{obraTixError}, this, changeQuickRedirect, false, 4192, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failure only informs the user; this dialog stays open with its listener
                        // attached, so confirm can be pressed again.
                        ToastUtil.showToast(CloseAccounConfirmDialogFragment.this.getActivity(), "注销账号失败");
                        LogUtils.i("账号注销失败回调----");
                    }
                });
            }
        }
    };
    AbsGameSdk mGameSdk;

    @Override // com.obratix.android.uo.widget.BaseDialogFragment
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are found in rootView, which getRootView set just before this call; all three
        // share one listener.
        this.titleCloseTV = (GSImageView) this.rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        this.titleBackTV = (GSImageView) this.rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        this.confirmBtn = (UOTextView) this.rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "tv_bsgame_account_unregister_record_abandon"));
        this.confirmBtn.setOnClickListener(this.clickListener);
        this.titleBackTV.setOnClickListener(this.clickListener);
        this.titleCloseTV.setOnClickListener(this.clickListener);
    }

    /**
     * Public no-argument constructor, which the platform calls when it recreates a fragment; it
     * leaves mGameSdk unset.
     */
    public CloseAccounConfirmDialogFragment() {
    }

    public CloseAccounConfirmDialogFragment(AbsGameSdk absGameSdk) {
        this.mGameSdk = absGameSdk;
    }

    @Override // com.obratix.android.uo.widget.BaseDialogFragment
    public View getRootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 4194, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = layoutInflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_confirm"), viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "bsgame_string_account_unregister_confirm_text"));
        // The setSpan offsets 38 and 50 count characters of this literal, with the end excluded,
        // so editing the text changes which characters are colored; flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays uncolored.
        SpannableString spannableString = new SpannableString("请注意，账号注销仅支持账号所有者操作，非账号本人禁止操作注销\n\n注销完成后，你的游戏数据将无法恢复，请慎重操作");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF20AAE2")), 38, 50, 33);
        textView.setText(spannableString);
        return inflate;
    }
}
