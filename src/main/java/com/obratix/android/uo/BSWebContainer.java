/*
 * Opens a web container page and supplies it, through a BusinessInfo subclass, with JSON strings
 * describing the current user, the game configuration and the device. setUser, setUserExtData and
 * syncUserParam store the user, its extension data and the login parameters on the singleton. The
 * inner info object reads those fields each time one of its getters runs, not when the page is
 * opened, so values set later are seen by later calls. Each method first offers the call to
 * PatchProxy and returns early with the patched result when supported.
 */
package com.obratix.android.uo;

import android.content.Context;
import android.os.Build;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;
import com.calvalio.webcontainer.outer.WebContainerListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BSWebContainer {
    private User mUser;
    private UserExtData mUserExt;
    private UserParam mUserParam;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BSWebContainer instance = null;

    public static BSWebContainer getInstance() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2072, new Class[0], BSWebContainer.class);
        if (redirect.isSupported) {
            return (BSWebContainer) redirect.result;
        }
        // Checked again under the lock so that two threads racing past the first null test still
        // create a single instance.
        if (instance == null) {
            synchronized (BSWebContainer.class) {
                if (instance == null) {
                    instance = new BSWebContainer();
                }
            }
        }

        return instance;
    }

    protected void setUserExtData(UserExtData data) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2073, new Class[]{UserExtData.class}, Void.TYPE);
        if (redirect.isSupported) {
            return;
        }
        mUserExt = data;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    protected void setUser(User user) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 2078, new Class[]{User.class}, Void.TYPE);
        if (redirect.isSupported) {
            return;
        }
        mUser = user;
    }

    public void syncUserParam(UserParam userParam) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{userParam}, this, changeQuickRedirect, false, 2079, new Class[]{UserParam.class}, Void.TYPE);
        if (redirect.isSupported) {
            return;
        }
        LogUtils.d("同步用户信息");
        mUserParam = userParam;
    }

    public void openWebContainer(Context context, String URL, boolean showToolBar, BSWebContainerListener listener) throws Exception {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context, URL, showToolBar, listener}, this, changeQuickRedirect, false, 2080, new Class[]{Context.class, String.class, Boolean.TYPE, BSWebContainerListener.class}, Void.TYPE);
        if (redirect.isSupported) {
            return;
        }
        // A new info object is built for each call around the given context, which it later uses
        // for login parameters and device queries.
        WebContainer.openWebContainer(URL, showToolBar, new BSWebContainerInfo(context), listener);
    }

    public interface BSWebContainerListener extends WebContainerListener {
    }

    /**
     * Non-static inner class, so it reads the outer singleton's current user fields each time
     * rather than values captured when it was built.
     */
    private class BSWebContainerInfo extends BusinessInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;

        public BSWebContainerInfo(Context context) {
            mContext = context;
        }

        @Override
        public String getUserInfo() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2035, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            // The superclass result is discarded; only the JSON built here is returned.
            super.getUserInfo();
            JSONObject object = new JSONObject();
            try {
                if (mUser != null) {
                    object.put("token", mUser.channelToken);
                }
                // Role fields are added only when role info exists. An exception from any put ends
                // the block, and because both catches fall through to the return, the keys put so
                // far are still returned.
                if (mUserExt != null && mUserExt.roleInfo != null) {
                    object.put("role_name", mUserExt.roleInfo.name);
                    // level is concatenated with "" so it is stored as a string, e.g. 12 becomes
                    // "12".
                    object.put("role_level", mUserExt.roleInfo.level + "");
                    object.put("cp_id", mUserExt.serverInfo.cp_id);
                    object.put("cp_name", mUserExt.serverInfo.cp_name);
                }
                if (mUser != null) {
                    object.put("uid", mUser.userID);
                    object.put("channel_uid", mUser.channelUID);
                }
                // Login parameters are flattened into a JSON object whose text is stored as the
                // string value of ext_info, not as a nested object. Null pairs are skipped, and a
                // repeated name keeps its last value.
                List<BasicNameValuePair> list = ObraTixProxyApi.getLoginParams(mContext, mUserParam);
                if (list != null) {
                    JSONObject jaa = new JSONObject();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            jaa.put(list.get(i).getName(), list.get(i).getValue());
                        }
                    }
                    LogUtils.d("BSWebContainer", jaa.toString());
                    object.put("ext_info", jaa.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object.toString();
        }

        @Override
        public String getGameInfo() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2058, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            super.getGameInfo();
            JSONObject object = new JSONObject();
            // getInstance is called outside the try, so an unloaded BSGameInfo throws
            // IllegalStateException out of this method instead of yielding an empty object.
            BSGameInfo gameInfo = BSGameInfo.getInstance();
            try {
                object.put("sdk_type", "4");
                object.put("channelid", gameInfo.channelId);
                object.put("cp_id", gameInfo.cpId);
                object.put("appid", gameInfo.appId);
                object.put("serverid", gameInfo.serverId);
                object.put("channel_cpid", gameInfo.channelCpId);
                object.put("channel_appid", gameInfo.channelAppId);
                object.put("channel_serverid", gameInfo.channelServerId);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        @Override
        public String getDeviceInfo() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            super.getDeviceInfo();
            JSONObject object = new JSONObject();
            try {
                object.put("os_name", "Android");
                // SDK_INT is sent as text, e.g. API level 30 becomes "30"; brand joins BRAND and
                // MODEL with an underscore, e.g. "abc" and "x1" give "abc_x1".
                object.put("os_version", Build.VERSION.SDK_INT + "");
                // Here getInstance sits inside the try, so an unloaded BSGameInfo stops the
                // filling at appid, and only os_name and os_version are returned.
                object.put("appid", BSGameInfo.getInstance().appId);
                object.put("network_type", DeviceUtil.getInstance(mContext).getNetworkType(ValueType.REAL_TIME));
                object.put("brand", Build.BRAND + "_" + Build.MODEL);
                object.put("buvid", DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object.toString();
        }
    }
}
