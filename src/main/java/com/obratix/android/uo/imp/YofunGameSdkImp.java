/*
 * Bridges the app's abstract game SDK to an external hub Api singleton for login, payment, role
 * events, logout and exit. init must run first: it initialises the Api and registers one HubAction
 * whose callbacks receive every asynchronous result and forward it to the app's listeners.
 * Payments go in two steps: ObraTixProxyHelper.doBuildOrder creates the server order, then Api.pay
 * starts the payment, and onPay answers using the orderModel and mPayCallbackListener fields
 * stored in between. A later payment overwrites both fields, so one payment at a time is expected.
 * mIsLogin is set by the login and logout callbacks and decides whether login shows a toast and
 * whether logout reaches the Api.
 */
package com.obratix.android.uo.imp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.AbsGameSdk;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YofunGameSdkImp extends AbsGameSdk {
    /**
     * Passed to every PatchProxy.proxy call below. Each method first hands PatchProxy its
     * arguments and a fixed index, and returns without running its body whenever the result
     * reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single callback object registered with the Api in init. Every asynchronous login, pay,
     * logout, init and quit result comes back through it.
     */
    private HubAction mAction;
    /**
     * Becomes true as soon as the Api reports login code 0, before the open-id exchange finishes.
     * Only the login and logout callbacks change it.
     */
    private boolean mIsLogin = false;
    /**
     * The server order from the most recent successful doBuildOrder. onPay reads its trade numbers
     * to fill the success bundle.
     */
    private OrderModel orderModel;
    /**
     * Listener of the payment in progress, stored by doYofunPay so that the later onPay callback
     * can reach it.
     */
    private CallbackListener mPayCallbackListener;
    /**
     * Set by exit just before Api.quit, so onQuit can call it.
     */
    ExiterListener exitListener;


    @Override
    public void init(final Activity activity, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 4772, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        BSGameInfo.getInstance();
        Api.getInstance().init(activity);
        mAction = new HubAction() {

            @Override
            public void onLogin(final int code, String message, final UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, userInfo}, this, changeQuickRedirect, false, 4761, new Class[]{Integer.TYPE, String.class, UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // For these two app ids, a login result that arrives before userListener has been
                // set is dropped without logging or changing mIsLogin.
                if ((BSGameInfo.getInstance().appId.equals("1597") || BSGameInfo.getInstance().appId.equals("5034")) && userListener == null) {
                    return;
                }
                LogUtils.e("onLogin-----" + message + "------" + code);
                mIsLogin = code == 0;
                if (mIsLogin) {
                    String uid = userInfo.getUid();
                    String token = userInfo.getToken();
                    String nickName = userInfo.getNickName();
                    // Wraps userListener so the open-id exchange result can be filtered before it
                    // is passed on.
                    UserListener openIdListener = new UserListener() {
                        @Override
                        public void onLoginSuccess(User user) {
                            if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 4758, new Class[]{User.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            userListener.onLoginSuccess(user);
                        }

                        @Override
                        public void onLoginFailed(ObraTixError errorCode) {
                            if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 4759, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            // This error code starts an SDK logout instead of reporting the
                            // failure. mIsLogin is already true here, so logout does reach
                            // Api.logout, and the resulting onLogout tells userListener.
                            if (errorCode.getErrorCode() == 500109) {
                                YofunGameSdkImp.this.logout(activity);
                            } else {
                                userListener.onLoginFailed(errorCode);
                            }
                        }

                        @Override
                        public void onLogout() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }

                            userListener.onLogout();
                        }
                    };
                    ObraTixProxyHelper.doGetBSOpenId(activity, openIdListener, uid, token, nickName);
                } else {
                    // Code 9002 is reported with a fixed message. Any other failure keeps the
                    // Api's message, or builds one from the code when the message is empty: for
                    // code 5 with message "", the fixed prefix is followed by "5".
                    if (code == 9002) {
                        userListener.onLoginFailed(new ObraTixError(code, "取消登陆"));
                    } else {
                        userListener.onLoginFailed(new ObraTixError(code, message.equals("") ? "登陆失败错误码" + code : message));
                    }
                }
            }

            @Override
            public void onPay(int code, String message, PayInfo payResult) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, payResult}, this, changeQuickRedirect, false, 4762, new Class[]{Integer.TYPE, String.class, PayInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                LogUtils.e("onPay-----" + message + code);
                if (code != 0) {
                    mPayCallbackListener.onFailed(new ObraTixError(code, message));
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("out_trade_no", orderModel.cp_out_trade_no);
                bundle.putString("bs_out_trade_no", orderModel.bs_trade_no);
                bundle.putBoolean("result", true);
                payResult.getReserved();
                mPayCallbackListener.onSuccess(bundle);

            }

            @Override
            public void onLogout(int code) {
                if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 4763, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                mIsLogin = false;
                LogUtils.e("onLogout-----" + mIsLogin);
                userListener.onLogout();
            }

            @Override
            public void onInit(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 4764, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                LogUtils.e("onInit-----" + message);
                if (code == 0) {
                    listener.onSuccess(new Bundle());
                    UOTrackUtil.trackInitEvent("initSuccess");
                } else {
                    listener.onFailed(new ObraTixError(code, message));
                    Map<String, String> param = new HashMap<>();
                    param.put("code", code + "");
                    param.put("msg", message);
                    param.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    UOTrackUtil.trackInitEvent("initFail", param);
                }
            }

            @Override
            public void onSplash() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
            }

            @Override
            public void onQuit(boolean showSdk) {
                if (PatchProxy.proxy(new Object[]{new Boolean(showSdk)}, this, changeQuickRedirect, false, 4766, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                if (showSdk)
                    exitListener.onExit();
            }

            @Override
            public void onIsShowingSdkUi(boolean isShow) {
                if (PatchProxy.proxy(new Object[]{new Boolean(isShow)}, this, changeQuickRedirect, false, 4767, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
            }
        };
        Api.getInstance().register(mAction);
        Api.getInstance().setDebugMode(true);
    }

    @Override
    public void login(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 4773, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!mIsLogin || BSGameInfo.getInstance().appId.equals("7289"))
            Api.getInstance().login(activity);
        else {
            Toast.makeText(activity, "已经登录", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, final CallbackListener listener) throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{activity, orderInfo, listener}, this, changeQuickRedirect, false, 4774, new Class[]{Activity.class, OrderInfo.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        int orderFeel = orderInfo.moneyAmount;
        int orderCount = orderInfo.productCount;
        String serviceOrder = orderInfo.tradeNo;
        String subject = orderInfo.subject;
        String extInfo = orderInfo.extInfo;
        String productName = orderInfo.productName;
        OrderModel model = new OrderModel(mUser.userID, mUser.channelUName, curPlayer.roleInfo.name, curPlayer.serverInfo.id, orderFeel, orderCount, serviceOrder, subject, extInfo);
        model.productName = productName;
        model.channel_sign = orderInfo.order_sign;
        model.notify_url = orderInfo.notify_url;
        doYofunPay(activity, listener, model);
    }

    /**
     * 调取支付接口
     *
     * @param activity
     * @param monetaryUnit
     * @param productName
     * @param count
     * @param serviceOrder
     * @param desc
     * @param extraInfo
     * @param listener
     */
    @Override
    public void pay(Activity activity, int monetaryUnit, String productName, int count, String serviceOrder, String desc, String extraInfo, CallbackListener listener) throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(monetaryUnit), productName, new Integer(count), serviceOrder, desc, extraInfo, listener}, this, changeQuickRedirect, false, 4775, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        final int orderFeel = monetaryUnit;
        OrderModel model = new OrderModel(mUser.userID, mUser.channelUName, curPlayer.roleInfo.name, curPlayer.serverInfo.id, orderFeel, count, serviceOrder, desc, extraInfo);
        model.productName = productName;
        doYofunPay(activity, listener, model);
    }

    @Override
    public void singleGamePay(Activity activity, String productCode, CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, productCode, listener}, this, changeQuickRedirect, false, 4776, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        checkExtData();
        OrderModel model = new OrderModel(mUser.userID, mUser.channelUName, curPlayer.roleInfo.name, curPlayer.roleInfo.id + "", curPlayer.serverInfo.id, productCode);
        model.channel_cp_id = BSGameInfo.getInstance().channelCpId;
        model.subject = productCode;
        model.total_fee = 999;
        doYofunPay(activity, listener, model);
    }

    /**
     * 充值记录
     *
     * @param activity
     * @param appId
     * @param offset
     * @param startDate
     * @param callbackListener
     */
    @Override
    public void queryHistoryOrders(final Activity activity, int appId, int offset, String startDate, final OrderListCallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(appId), new Integer(offset), startDate, callbackListener}, this, changeQuickRedirect, false, 4777, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, String.class, OrderListCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        ObraTixProxyHelper.queryHistoryOrder(activity, mUser, appId, startDate, offset, new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> list, boolean isMore, String desc) {
                if (PatchProxy.proxy(new Object[]{list, new Boolean(isMore), desc}, this, changeQuickRedirect, false, 4768, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                callbackListener.onSuccess(list, isMore, desc);
            }

            @Override
            public void onFailed(ObraTixError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4769, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                    return;
                }

                callbackListener.onFailed(error);
            }
        });
    }

    /**
     * Stores the listener before the order request. Whatever path the result then takes, onPay
     * reports to this listener. If the server order fails, the Api is never called.
     */
    private void doYofunPay(final Activity activity, final CallbackListener listener, OrderModel model) {
        if (PatchProxy.proxy(new Object[]{activity, listener, model}, this, changeQuickRedirect, false, 4778, new Class[]{Activity.class, CallbackListener.class, OrderModel.class}, Void.TYPE).isSupported) {
            return;
        }

        mPayCallbackListener = listener;
        ObraTixProxyHelper.doBuildOrder(activity, model, new OrderCallbackListener() {
            @Override
            public void onSuccess(OrderModel model) {
                if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4770, new Class[]{OrderModel.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Saved for onPay. The Api payment gets the server trade number as its game order
                // id.
                orderModel = model;
                PayInfo payInfo = new PayInfo();
                payInfo.setGameOrderId(model.bs_trade_no);
                payInfo.setGoodsId(model.productName);
                payInfo.setGoodsName(model.productName);
                // The goods count is always 1, and the goods, order and actual prices all equal
                // total_fee, even when the order model holds a product count above 1.
                payInfo.setGoodsCount(1);
                payInfo.setGoodsPrice(model.total_fee);
                payInfo.setOrderPrice(model.total_fee);
                payInfo.setActualPrice(model.total_fee);
                payInfo.setCurrency("CNY");
                payInfo.setNotifyUrl(model.notify_url);
                // The reserved field carries the server trade number as JSON. If building the JSON
                // throws, the error is ignored and the payment starts without a reserved value.
                try {
                    JSONObject json = new JSONObject();
                    json.put("bs_trade_no", model.bs_trade_no);
                    payInfo.setReserved(json.toString());
                } catch (Exception e) {
                }
                LogUtils.e("onInit-----" + payInfo.toString());
                Api.getInstance().pay(activity, payInfo);
            }

            @Override
            public void onFailed(ObraTixError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 4771, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                    return;
                }

                listener.onFailed(error);
            }
        });
    }

    /**
     * 设置用户信息
     *
     * @param activity
     * @param extData
     */
    @Override
    public void setUserExtData(Activity activity, UserExtData extData) {
        if (PatchProxy.proxy(new Object[]{activity, extData}, this, changeQuickRedirect, false, 4779, new Class[]{Activity.class, UserExtData.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setUserExtData(activity, extData);

        Api.getInstance().setDebugMode(true);

        // CreateRole maps to ROLE_CREATE_SUCCESS and LevelUp maps to ROLE_UPGRADE. Every other
        // type is sent as LOGIN_SUCCESS.
        GameEventType dataType = UserExtData.Type.CreateRole == extData.dataType ? GameEventType.ROLE_CREATE_SUCCESS : (UserExtData.Type.LevelUp == extData.dataType ? GameEventType.ROLE_UPGRADE : GameEventType.LOGIN_SUCCESS);
        if (extData.roleInfo !=  null && extData.serverInfo != null) {
            GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                    .eventType(dataType)
                    .roleId(String.valueOf(extData.roleInfo.id))
                    .roleName(extData.roleInfo.name)
                    .serverId(extData.serverInfo.id) //区服Id
                    .serverName(extData.serverInfo.name) //区服名称
                    .roleLevel(extData.roleInfo.level) //角色等级
                    .roleType(extData.roleInfo.roleType != null ? extData.roleInfo.roleType : "") //职业名称
                    .partyName(extData.roleInfo.partyName != null ? extData.roleInfo.partyName : "") // 公会名称
                    .powerNum(extData.roleInfo.powerNum) //角色勢力值
                    .gameVipLevel(extData.roleInfo.gameVipLevel) // VIP等级
                    .gameMoney(extData.roleInfo.gameMoney) // 游戏内货币数量
                    .build();

            LogUtils.e("yofun uploadGameEventInfo: " + gameEventInfo.toString());
            Api.getInstance().uploadGameEventInfo(activity, gameEventInfo);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 4780, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i("logout");
        if (mIsLogin) {
            Api.getInstance().logout(activity);
        }
    }

    /**
     * 是否已经登录成功
     */
    @Override
    public boolean isLogin(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 4781, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return mIsLogin;
        }
    }

    @Override
    public void exit(final Activity activity, ExiterListener exiterListener) {
        if (PatchProxy.proxy(new Object[]{activity, exiterListener}, this, changeQuickRedirect, false, 4782, new Class[]{Activity.class, ExiterListener.class}, Void.TYPE).isSupported) {
            return;
        }

        this.exitListener = exiterListener;
        Api.getInstance().quit(activity);
    }

}
