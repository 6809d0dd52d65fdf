/*
 * Binds a list of game role records to the rows of a list view, one row per record. getCount and
 * getItem read the held list, and getCount reports zero when the list is null. getView either
 * inflates a new row and caches its seven text views in a ViewHolder stored as the row's tag, or
 * gets that holder back from a recycled row. It then shows or hides each of the record's four
 * strings together with its separator view, and when the list holds a single record it gives the
 * row a fixed height.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.gs.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so rows show whatever it contains when the
     * list view next asks; null is allowed.
     */
    private List<AccountUnregisterGameRoleModel> modelList;

    public AccountUnregisterGameRoleListViewAdapter(Context context, List<AccountUnregisterGameRoleModel> list) {
        this.mContext = context;
        this.modelList = list;
    }

    @Override
    public int getCount() {
        // When PatchProxy.proxy reports isSupported, its result is returned in place of the method
        // body; the same guard, each with its own number, opens every method in this adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4179, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null list counts as zero rows, so a list view built on it asks for no rows.
        List<AccountUnregisterGameRoleModel> list = this.modelList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4180, new Class[]{Integer.TYPE}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        List<AccountUnregisterGameRoleModel> list = this.modelList;
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 4181, new Class[]{Integer.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // The position doubles as the id, so an item's id shifts whenever records are inserted or
        // removed ahead of it.
        return position;
    }

    /**
     * Caches one inflated row's text views so a recycled row skips the findViewById lookups; name,
     * server and level each pair with a *Point separator view, while createTime has none.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView createTime;
        public TextView level;
        public TextView levelPoint;
        public TextView name;
        public TextView namePoint;
        public TextView server;
        public TextView serverPoint;

        public ViewHolder() {
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(position), view, viewGroup}, this, changeQuickRedirect, false, 4182, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        ViewHolder viewHolder;
        // A null view means there is no recycled row: inflate against the parent without
        // attaching, look each text view up once, and tag the row with its holder so the else
        // branch can recover it.
        if (view == null) {
            viewHolder = new ViewHolder();
            View inflate = LayoutInflater.from(this.mContext).inflate(ResourceUtil.getLayoutId(this.mContext, "bsgame_activity_account_unregister_game_role"), viewGroup, false);
            viewHolder.name = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_name"));
            viewHolder.server = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_server"));
            viewHolder.level = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_level"));
            viewHolder.createTime = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_time"));
            viewHolder.namePoint = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_name_point"));
            viewHolder.levelPoint = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_level_point"));
            viewHolder.serverPoint = (TextView) inflate.findViewById(ResourceUtil.getId(this.mContext, "bsgame_account_unregister_game_role_server_point"));
            inflate.setTag(viewHolder);
            view = inflate;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only a list of exactly one record pins the row to 48 dp converted to pixels (unit 1 is
        // dip, so at density 2.0 the height is 96 px); longer lists keep the height the layout
        // gives.
        if (this.modelList != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (this.modelList.size() == 1) {
                layoutParams.height = (int) TypedValue.applyDimension(1, 48.0f, this.mContext.getResources().getDisplayMetrics());
                view.setLayoutParams(layoutParams);
            }
        }
        AccountUnregisterGameRoleModel accountUnregisterGameRoleModel = this.modelList.get(position);
        if (accountUnregisterGameRoleModel != null) {
            // Every branch sets both visibility and text, because a recycled row still carries the
            // previous record's state; a null or empty string hides the value and its separator
            // and clears the text.
            if (TextUtils.isEmpty(accountUnregisterGameRoleModel.role_name)) {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.namePoint.setVisibility(View.GONE);
                viewHolder.name.setText("");
            } else {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.namePoint.setVisibility(View.VISIBLE);
                viewHolder.name.setText(accountUnregisterGameRoleModel.role_name);
            }
            if (TextUtils.isEmpty(accountUnregisterGameRoleModel.server_name)) {
                viewHolder.server.setVisibility(View.GONE);
                viewHolder.serverPoint.setVisibility(View.GONE);
                viewHolder.server.setText("");
            } else {
                viewHolder.server.setVisibility(View.VISIBLE);
                viewHolder.serverPoint.setVisibility(View.VISIBLE);
                viewHolder.server.setText(accountUnregisterGameRoleModel.server_name);
            }
            if (TextUtils.isEmpty(accountUnregisterGameRoleModel.level)) {
                viewHolder.level.setVisibility(View.GONE);
                viewHolder.levelPoint.setVisibility(View.GONE);
                viewHolder.level.setText("");
            } else {
                viewHolder.level.setVisibility(View.VISIBLE);
                viewHolder.levelPoint.setVisibility(View.VISIBLE);
                viewHolder.level.setText(accountUnregisterGameRoleModel.level);
            }
            // Example: a record with a role name and a level but no server and no time skips the
            // server check, so the level check passes first; levelPoint is hidden and namePoint
            // stays visible. When time is present, every shown field keeps its separator.
            if (TextUtils.isEmpty(accountUnregisterGameRoleModel.time)) {
                viewHolder.createTime.setVisibility(View.GONE);
                // hide the separator after the last visible field
                if (!TextUtils.isEmpty(accountUnregisterGameRoleModel.server_name)) {
                    viewHolder.serverPoint.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(accountUnregisterGameRoleModel.level)) {
                    viewHolder.levelPoint.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(accountUnregisterGameRoleModel.role_name)) {
                    viewHolder.namePoint.setVisibility(View.GONE);
                }
                viewHolder.createTime.setText("");
            } else {
                viewHolder.createTime.setVisibility(View.VISIBLE);
                viewHolder.createTime.setText(accountUnregisterGameRoleModel.time);
            }
        }
        return view;
    }
}
