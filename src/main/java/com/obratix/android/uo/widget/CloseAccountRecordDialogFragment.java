/*
 * Lists the user's game roles before account closure and routes to the next step. The role JSON is
 * read from the SDK user when the dialog is built, then parsed with Gson in initFragmentView into
 * models for the list adapter. List spacing is adjusted when there are two or more roles. Back
 * returns to the unregister protocol screen and close only dismisses. The abandon button logs a
 * tracking event and opens the confirm dialog with the same SDK. The no-arg constructor leaves
 * both the SDK and the role JSON null.
 */
package com.obratix.android.uo.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CloseAccountRecordDialogFragment extends BaseDialogFragment {

    /**
     * A snapshot taken at construction; role changes made later are not shown until a new dialog
     * is built.
     */
    String gameRole;
    private ListView recordListView;
    private TextView abandonGameTv;
    private TextView userNameTv;
    GSImageView titleCloseTV;
    GSImageView titleBackTV;
    public AbsGameSdk mGameSdk;

    public CloseAccountRecordDialogFragment(AbsGameSdk gameSdkProxy) {
        this.mGameSdk = gameSdkProxy;
        // Needs a non-null SDK with a non-null user at construction time.
        gameRole = mGameSdk.getUser().gameRoleJSONString;
    }

    /**
     * gameRole stays null here, so Gson returns null and the list is hidden; the click handler
     * would also find mGameSdk null.
     */
    public CloseAccountRecordDialogFragment() {

    }

    private CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            // All three views share one listener, so the branch is chosen by comparing view ids.
            if (v.getId() == titleBackTV.getId()) {
                dissmissDialog();
                mGameSdk.showUnregisterAccountProtocol(getActivity());
            } else if(v.getId() == titleCloseTV.getId()) {
                dissmissDialog();
            } else if (v.getId() == abandonGameTv.getId()) {
                UOTrackUtil.trackCloseAccountEvent("closeAccountDesc", null);

                dissmissDialog();
                // The confirm dialog gets the same SDK instance, keeping listeners and user data
                // across the flow.
                CloseAccounConfirmDialogFragment closeAccountConfirmFragment = new CloseAccounConfirmDialogFragment(mGameSdk);
                FragmentManager manager = getActivity().getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(closeAccountConfirmFragment, "CloseAccounConfirmDialogFragment");
                // Allowing state loss lets the dialog open even after state was saved, but then
                // the add may be lost if the activity is re-created.
                transaction.commitAllowingStateLoss();
            }
        }
    };

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View roolView = inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "bsgame_uo_account_unregister_game_record"), container, false);
        return roolView;
    }

    @Override
    public void initFragmentView() {
        titleCloseTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_close"));
        titleBackTV = rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getDialog().getContext(), "iv_bsgame_title_back"));
        recordListView = (ListView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_bsgame_account_unregister_game_record"));
        abandonGameTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_bsgame_account_unregister_record_abandon"));
        userNameTv = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "bsgame_account_unregister_user_name"));
        abandonGameTv.setOnClickListener(clickListener);
        titleCloseTV.setOnClickListener(clickListener);
        titleBackTV.setOnClickListener(clickListener);
        // A fixed label, not the account's name.
        userNameTv.setText("玩家");

        Gson gson = new Gson();
        List<AccountUnregisterGameRoleModel> gameRoleModels = gson.fromJson(gameRole, new TypeToken<List<AccountUnregisterGameRoleModel>>() {
        }.getType());

        // Gson returns null for null or empty JSON; the list is then hidden and no adapter is set.
        if (gameRoleModels == null) {
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }

        // Two roles get a 12dp top padding (36px at density 3); three or more get 3dp dividers
        // (9px). Zero or one role keeps the layout defaults, and the int cast truncates fractional
        // pixels.
        if (gameRoleModels.size() == 2) {
            int toppadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            recordListView.setPadding(0, toppadding, 0, 0);
        } else if (gameRoleModels.size() > 2) {
            int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            recordListView.setDividerHeight(dividerHeight);
        }

        AccountUnregisterGameRoleListViewAdapter accountUnregisterGameRoleListViewAdapter = new AccountUnregisterGameRoleListViewAdapter(getDialog().getContext(), gameRoleModels);
        recordListView.setAdapter(accountUnregisterGameRoleListViewAdapter);
    }

    /**
     * Plain wrapper, so every button path closes the dialog through one method.
     */
    private void dissmissDialog() {
        dismiss();
    }
}
