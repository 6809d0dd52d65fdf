/*
 * Wraps calls to ObraTixProxyApi in AsyncTasks so that callers on the main thread do not block.
 * doInBackground makes the API call, any ObraTixProxyApiException is kept in a per-task error
 * field, and onPostExecute turns the outcome into a listener callback on the main thread. The
 * activation, config, zone and role calls report nothing back to the caller. Order creation
 * records pay events through UOTrackUtil before and after the request. The login calls
 * post-process the returned user or open a waiting dialog. Most methods and task callbacks first
 * call PatchProxy.proxy and, when it reports isSupported, return its result instead of running
 * their body.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderCallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  通过代理调用接口
 * 异步方法
 * 异常或者错误信息,返回到Listener
 */

public class ObraTixProxyHelper {
    /**
     * Passed to PatchProxy.proxy by the static methods of this class. Each anonymous task below
     * declares its own static field with the same name, which shadows this one inside that task's
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts the activation call on a background thread and returns at once. context and
     * trackParams are captured by the task rather than passed through execute(), which is called
     * with no arguments.
     */
    public static void doUoActivate(final Context context, final String trackParams) {
        // When PatchProxy.proxy reports isSupported, the method returns before any task is
        // created. The same early return opens most methods below, each with its own argument
        // array and parameter type list.
        if (PatchProxy.proxy(new Object[]{context, trackParams}, null, changeQuickRedirect, true, 1994,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<String, Void, String>() {
            // Shadows the outer changeQuickRedirect for the PatchProxy.proxy calls made from this
            // task's doInBackground and onPostExecute. Every task in this class repeats this
            // pattern.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            protected String doInBackground(String... params) {
                // Because execute() gets no arguments, params is an empty array. If the proxy
                // reports isSupported, its result becomes the task result and the API is never
                // called.
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1637,
                        new Class[]{String[].class}, String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                try {
                    // Every exception, checked or unchecked, is caught below and only printed. A
                    // failed activation therefore never reaches the caller, and onPostExecute
                    // still runs with null.
                    ObraTixProxyApi.doUoActivate(context, trackParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result is null on every path through this body, and onPostExecute passes it
                // to super without reading it.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1635, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Requests the hot config for the activity on a background thread and takes no listener, so
     * the caller learns nothing of the outcome. An ObraTixProxyApiException is stored in the
     * task's error field. IOException and HttpException are dropped without a log.
     */
    public static void getUoSdkHotConfig(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1995, new Class[]{Activity.class},
                void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1729,
                        new Class[]{String[].class}, String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                try {
                    // Only these three exception types are handled. doInBackground returns null
                    // whatever happens, and onPostExecute does nothing beyond its PatchProxy
                    // check.
                    ObraTixProxyApi.getUoSdkHotConfig(activity);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                } catch (IOException | HttpException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1744,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
            }
        }.execute();
    }

    /**
     * Same flow as getUoSdkHotConfig but calls ObraTixProxyApi.getUoSdkConfig. Again no result or
     * error is handed back to the caller, and onPostExecute only defers to super.
     */
    public static void getUoSdkConfig(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1996, new Class[]{Activity.class},
                void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1760,
                        new Class[]{String[].class}, String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                try {
                    ObraTixProxyApi.getUoSdkConfig(activity);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                } catch (IOException | HttpException e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1768, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Fetches one page of purchase history and reports it to listener on the main thread. The
     * paging inputs are copied into a new HistoryModel that is given to
     * ObraTixProxyApi.queryHistoryOrder. Afterwards purchaseHistories is read from that same
     * object, and the API's return value, if any, is not used. Parsing that string is left to
     * parseHistoryOrder.
     */
    public static void queryHistoryOrder(final Context context, final User user, final int queryPeriod, final String pageToken, final int maxPesults, final OrderListCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, user, queryPeriod, pageToken, maxPesults, listener}, null,
                changeQuickRedirect, true, 1997,
                new Class[]{Context.class, User.class, int.class, String.class, int.class,
                        OrderListCallbackListener.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<HistoryModel, ObraTixProxyApiException, HistoryModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Set only in doInBackground and read only in onPostExecute. AsyncTask runs the second
            // after the first finishes, so the value written on the worker thread is seen on the
            // main thread.
            ObraTixProxyApiException error;

            @Override
            protected HistoryModel doInBackground(HistoryModel... historyModels) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{historyModels}, this, changeQuickRedirect, false, 1771,
                        new Class[]{HistoryModel[].class}, HistoryModel.class);
                if (patchResult.isSupported) {
                    return (HistoryModel) patchResult.result;
                }
                // pageToken is sent as nextPageToken. Paging therefore works by passing the token
                // from one onSuccess call into the next queryHistoryOrder call.
                HistoryModel historyModel = new HistoryModel();
                historyModel.maxPesults = maxPesults;
                historyModel.nextPageToken = pageToken;
                historyModel.queryPeriod = queryPeriod;
                try {
                    // The result is carried by historyModel itself, whose purchaseHistories field
                    // is read in onPostExecute.
                    ObraTixProxyApi.queryHistoryOrder(context, user, historyModel);
                } catch (ObraTixProxyApiException e) {
                    // Setting historyModel to null is what routes onPostExecute to onFailed.
                    // Because error is also set, the server's code and message are used.
                    error = e;
                    historyModel = null;
                } catch (IOException e) {
                    // Transport failures print a trace and null the model but leave error unset,
                    // so the listener receives a default ObraTixError rather than a coded one.
                    e.printStackTrace();
                    historyModel = null;
                } catch (HttpException e) {
                    e.printStackTrace();
                    historyModel = null;
                }
                return historyModel;
            }

            @Override
            protected void onPostExecute(HistoryModel historyModel) {
                if (PatchProxy.proxy(new Object[]{historyModel}, this, changeQuickRedirect, false, 1772,
                        new Class[]{HistoryModel.class}, void.class).isSupported) {
                    return;
                }
                // The checks run in this order: a stored API error wins, then a null model, then
                // the content. An empty or null purchaseHistories counts as success with an empty
                // list, hasNext false and an empty token, which is reported as having no next
                // page.
                if (null != error) {
                    listener.onFailed(new ObraTixError(
                            error.mCode, error.getMessage()));
                } else if (null == historyModel) {
                    listener.onFailed(new ObraTixError());
                } else {
                    if (TextUtils.isEmpty(historyModel.purchaseHistories)) {
                        listener.onSuccess(new ArrayList<HistoryOrderModel>(), false, "");
                    } else {
                        // Parsing runs on the main thread and calls the listener itself, either
                        // with onSuccess or with onFailed.
                        parseHistoryOrder(historyModel.purchaseHistories, listener);
                    }
                }
            }
        }.execute();
    }

    /**
     * Turns the server's history JSON into HistoryOrderModel objects and then calls the listener
     * once. Example:
     * {"page_token":"t2","has_next_page":true,"purchase_histories":"[{\"product_id\":\"p1\",\"order_no\":\"o1\",\"quantity\":2,\"purchase_date\":\"d1\"}]"}
     * gives one model with quantity 2, then onSuccess(list, true, "t2").
     */
    private static void parseHistoryOrder(String o, OrderListCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{o, listener}, null, changeQuickRedirect, true, 1998,
                new Class[]{String.class, OrderListCallbackListener.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(o);
            // getString and getBoolean throw JSONException when a key is missing, so all three
            // top-level keys are required. A missing one sends code -99 to onFailed.
            String nextPageToken = jo.getString("page_token");
            boolean hasNext = jo.getBoolean("has_next_page");
            // The array is read as a string and parsed a second time, so purchase_histories may
            // hold the array as JSON text, as in the example above.
            String historyOrder = jo.getString("purchase_histories");
            JSONArray jsonArray = new JSONArray(historyOrder);
            List<HistoryOrderModel> historyOrderModels = new ArrayList<HistoryOrderModel>();
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HistoryOrderModel historyOrderModel = new HistoryOrderModel();
                    // Every element must carry all four keys, and quantity goes through getInt.
                    // One bad element aborts the whole page, and the models already built are
                    // discarded.
                    historyOrderModel.product_id = jsonObject.getString("product_id");
                    historyOrderModel.order_no = jsonObject.getString("order_no");
                    historyOrderModel.quantity = jsonObject.getInt("quantity");
                    historyOrderModel.purchase_date = jsonObject.getString("purchase_date");
                    historyOrderModels.add(historyOrderModel);
                }
            }
            // onSuccess runs only after every element has parsed. An empty array still succeeds,
            // with an empty list and the server's paging values.
            listener.onSuccess(historyOrderModels, hasNext, nextPageToken);
        } catch (JSONException e) {
            e.printStackTrace();
            // -99 marks a parse failure here, apart from the codes that come from
            // ObraTixProxyApiException. The parser's message becomes the error text.
            listener.onFailed(new ObraTixError(-99, e.getMessage()));
        }
    }

    /**
     * 预下单
     */
    public static void doBuildOrder(final Activity activity, OrderModel model, final OrderCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, model, listener}, null, changeQuickRedirect, true, 2003,
                new Class[]{Activity.class, OrderModel.class, OrderCallbackListener.class}, void.class).isSupported) {
            return;
        }
        // params spans the whole call. It holds the trade number now and is sent with createOrder.
        // Later it either gains code, msg and stackTrace before createOrderFail, or is sent again
        // unchanged with createOrderSuccess. After the task starts, only onPostExecute touches it,
        // so there is no concurrent access.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tradeNo", model.cp_out_trade_no);
        // Sent before the request starts, so every attempt is recorded even when the task later
        // fails.
        UOTrackUtil.trackPayEvent("createOrder", params);

        // data carries the order's trade number, role, zone and product for the
        // pay.create_order.api report. The later result report builds its own map, which adds
        // bs_trade_no.
        HashMap<String, String> data = new HashMap<String, String>();
        if (null != model) {
            data.put("out_trade_no", model.cp_out_trade_no);
            data.put("role", model.role);
            data.put("zone_id", model.zoneId);
            data.put("product_id", model.product_id);
            LogUtils.d("3.3.8::平台下单埋点:" + model.cp_out_trade_no + "|" + model.role + "|" + model.zoneId + "|" + model.product_id);
        }
        UOTrackUtil.reportProductEvent("pay", "pay.create_order.api", data);

        // The task's result is the same OrderModel passed to execute(model) and handed to the API.
        // It is null when the API throws ObraTixProxyApiException.
        new AsyncTask<OrderModel, ObraTixProxyApiException, OrderModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected OrderModel doInBackground(OrderModel... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1776,
                        new Class[]{OrderModel[].class}, OrderModel.class);
                if (patchResult.isSupported) {
                    return (OrderModel) patchResult.result;
                }
                // params here is the varargs array from execute(model) and shadows the outer
                // tracking map. Index 0 is the caller's OrderModel.
                OrderModel model = params[0];
                try {
                    ObraTixProxyApi.doBuildOrder(activity, model);

                } catch (ObraTixProxyApiException e) {
                    error = e;
                    model = null;
                }
                return model;
            }

            @Override
            protected void onPostExecute(OrderModel result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1777,
                        new Class[]{OrderModel.class}, void.class).isSupported) {
                    return;
                }
                // A null result means failure. With no captured error, the listener gets a default
                // ObraTixError and the event records code "-1". Otherwise the server's code and
                // message are passed to both the event and the listener.
                if (result == null) {
                    // The Throwable is created here, so the stack trace records the main-thread
                    // path into onPostExecute, not the place where the API failed.
                    params.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    if (null == error) {
                        params.put("code", "-1");
                        params.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        listener.onFailed(new ObraTixError());
                    } else {
                        params.put("code", String.valueOf(error.mCode));
                        params.put("msg", error.getMessage());
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        listener.onFailed(new ObraTixError(
                                error.mCode,
                                error.getMessage()));
                    }
                    HashMap<String, String> data = new HashMap<String, String>();
                    if (null != result) {
                        data.put("out_trade_no", result.cp_out_trade_no);
                        data.put("bs_trade_no", result.bs_trade_no);
                        data.put("role", result.role);
                        data.put("zone_id", result.zoneId);
                        data.put("product_id", result.product_id);
                        params.put("code", "0");
                        if (null == error) {
                            params.put("msg", "未知错误");
                        } else {
                            params.put("msg", error.mCode + "|" + error.getMessage());
                        }
                        LogUtils.d("3.3.8::平台下单失败结果:" + result.cp_out_trade_no + "|" + result.bs_trade_no + "|" + result.role + "|" + result.zoneId + "|" + result.product_id);
                    }
                    // This report runs on the failure path too, so each pay.create_order.api
                    // report is paired with one pay.create_order_result.api report.
                    UOTrackUtil.reportProductEvent("pay", "pay.create_order_result.api", data);
                } else {
                    // Tracking comes before the listener, so createOrderSuccess is recorded even
                    // if onSuccess throws.
                    UOTrackUtil.trackPayEvent("createOrderSuccess", params);
                    listener.onSuccess(result);
                    HashMap<String, String> data = new HashMap<String, String>();
                    if (null != result) {
                        data.put("out_trade_no", result.cp_out_trade_no);
                        data.put("bs_trade_no", result.bs_trade_no);
                        data.put("role", result.role);
                        data.put("zone_id", result.zoneId);
                        data.put("product_id", result.product_id);
                        // result "1" and the message mark the success report. These keys differ
                        // from the tracking map, which uses code and msg.
                        data.put("result", "1");
                        data.put("message", "平台下单成功");
                        LogUtils.d("3.3.8::平台下单成功结果:" + result.cp_out_trade_no + "|" + result.bs_trade_no + "|" + result.role + "|" + result.zoneId + "|" + result.product_id);
                    }
                    UOTrackUtil.reportProductEvent("pay", "pay.create_order_result.api", data);
                }
            }
        }.execute(model);
    }

    /**
     * 获取三星登录参数
     */
    public static void doGetSanmsungLoginParam(final Activity activity, final String channelAppid, final String channelSdkVersion, final String packageName, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, channelAppid, channelSdkVersion, packageName, listener}, null,
                changeQuickRedirect, true, 2008,
                new Class[]{Activity.class, String.class, String.class, String.class, CallbackListener.class},
                void.class).isSupported) {
            return;
        }
        // The three values given to execute() arrive as params but are not read. doInBackground
        // uses the captured finals, which hold the same values.
        new AsyncTask<String, ObraTixProxyApiException, String[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected String[] doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1789,
                        new Class[]{String[].class}, String[].class);
                if (patchResult.isSupported) {
                    return (String[]) patchResult.result;
                }
                String[] loginParams = null;
                try {
                    // loginParams stays null when the API throws, and onPostExecute treats that as
                    // failure.
                    loginParams = ObraTixProxyApi.getSamsungLoginParams(activity, channelAppid, channelSdkVersion, packageName);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return loginParams;
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1808,
                        new Class[]{String[].class}, void.class).isSupported) {
                    return;
                }
                // A null or empty array is a failure. With no stored error the listener gets code
                // -104 and a fixed message; otherwise it gets the server's code and message.
                if (result == null || result.length == 0) {
                    if (null == error) {
                        listener.onFailed(new ObraTixError(-104, "登录参数获失败"));
                    } else {
                        listener.onFailed(new ObraTixError(
                                error.mCode,
                                error.getMessage()));
                    }
                } else {
                    // Index 0 is passed on as login_param and index 1 as c_time. For {"p", "t"}
                    // the Bundle holds login_param=p and c_time=t.
                    Bundle b = new Bundle();
                    b.putString("login_param", result[0]);
                    b.putString("c_time", result[1]);
                    listener.onSuccess(b);
                }
            }
        }.execute(channelAppid, channelSdkVersion, packageName);
    }


    /**
     * 预下单
     */
    public static void doBuildTencentOrder(final Activity activity, OrderModel model, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String tencentLoginType, final OrderCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, model, openid, openKey, payToken, pf, pfkey, tencentLoginType, listener},
                null, changeQuickRedirect, true, 2009,
                new Class[]{Activity.class, OrderModel.class, String.class, String.class, String.class, String.class,
                        String.class, String.class, OrderCallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Same tracking sequence as doBuildOrder: createOrder and pay.create_order.api are sent
        // first, and params collects code, msg and stackTrace if the order fails.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tradeNo", model.cp_out_trade_no);
        UOTrackUtil.trackPayEvent("createOrder", params);

        HashMap<String, String> data = new HashMap<String, String>();
        if (null != model) {
            data.put("out_trade_no", model.cp_out_trade_no);
            data.put("role", model.role);
            data.put("zone_id", model.zoneId);
            data.put("product_id", model.product_id);
            LogUtils.d("3.3.8::平台下单埋点:" + model.cp_out_trade_no + "|" + model.role + "|" + model.zoneId + "|" + model.product_id);
        }
        UOTrackUtil.reportProductEvent("pay", "pay.create_order.api", data);

        // Unlike doBuildOrder, onPostExecute here sends no pay.create_order_result.api report.
        // Only the createOrderSuccess or createOrderFail event follows.
        new AsyncTask<OrderModel, ObraTixProxyApiException, OrderModel>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected OrderModel doInBackground(OrderModel... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1835,
                        new Class[]{OrderModel[].class}, OrderModel.class);
                if (patchResult.isSupported) {
                    return (OrderModel) patchResult.result;
                }
                OrderModel model = params[0];
                try {
                    // The extra login credentials go straight to the API along with the order.
                    // model is returned as the result unless an ObraTixProxyApiException replaces
                    // it with null.
                    ObraTixProxyApi.doBuildTencentOrder(activity, model, openid, openKey, payToken, pf, pfkey, tencentLoginType);

                } catch (ObraTixProxyApiException e) {
                    error = e;
                    model = null;
                }
                return model;
            }

            @Override
            protected void onPostExecute(OrderModel result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1838,
                        new Class[]{OrderModel.class}, void.class).isSupported) {
                    return;
                }
                if (result == null) {
                    // Failure handling matches doBuildOrder. With no stored error it records code
                    // "-1" and sends a default error. Otherwise both the event and the listener
                    // get the server's code and message.
                    params.put("stackTrace", Log.getStackTraceString(new Throwable()));
                    if (null == error) {
                        params.put("code", "-1");
                        params.put("msg", "未知错误");
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        listener.onFailed(new ObraTixError());
                    } else {
                        params.put("code", String.valueOf(error.mCode));
                        params.put("msg", error.getMessage());
                        UOTrackUtil.trackPayEvent("createOrderFail", params);
                        listener.onFailed(new ObraTixError(
                                error.mCode,
                                error.getMessage()));
                    }
                } else {
                    UOTrackUtil.trackPayEvent("createOrderSuccess", params);
                    listener.onSuccess(result);
                }
            }
        }.execute(model);
    }

    /**
     * 获取统一InnerOpenId
     *
     * @param activity 上下文
     * @param listener 返回回调接口,返回对象是user对象
     * @param user     用户参数
     */
    public static void doGetBSOpenId(final Activity activity, final UserListener listener, final UserParam user) {
        if (PatchProxy.proxy(new Object[]{activity, listener, user}, null, changeQuickRedirect, true, 2010,
                new Class[]{Activity.class, UserListener.class, UserParam.class}, void.class).isSupported) {
            return;
        }
        // Resolves the caller's UserParam on a background thread. The same object passed in is
        // handed to ObraTixProxyApi.doGetBSOpenId and returned as the User result, so whatever the
        // API sets on it reaches the listener.
        new AsyncTask<String, ObraTixProxyApiException, User>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected User doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1844,
                        new Class[]{String[].class}, User.class);
                if (patchResult.isSupported) {
                    return (User) patchResult.result;
                }
                UserParam loginUser = user;
                try {
                    ObraTixProxyApi.doGetBSOpenId(activity, loginUser);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    // 500101 keeps the user despite the error. onPostExecute then sees both a user
                    // and an error, and it opens CloseAccountWaitingDialogFragment instead of
                    // reporting success.
                    if (error.mCode == 500101) {
                        return loginUser;
                    }
                    // Any other code, including 500100, nulls the user, so onPostExecute calls
                    // onLoginFailed with that code and message.
                    loginUser = null;
                }
                return loginUser;
            }

            @Override
            protected void onPostExecute(User loginUser) {
                if (PatchProxy.proxy(new Object[]{loginUser}, this, changeQuickRedirect, false, 1857,
                        new Class[]{User.class}, void.class).isSupported) {
                    return;
                }
                // With no stored error the listener gets a default ObraTixError; otherwise the
                // error carries the server's code and message.
                if (null == loginUser) {
                    if (null == error) {
                        listener.onLoginFailed(new ObraTixError());
                    } else {
                        listener.onLoginFailed(new ObraTixError(
                                error.mCode,
                                error.getMessage()));
                    }
                } else {

                    // When isGionee() is true, channelToken is replaced by the "h" field of the
                    // JSON it holds. {"h":"abc","k":1} becomes "abc", an object without "h" gives
                    // "" through optString, and text that fails to parse also becomes "". This
                    // runs before both the success path and the dialog path.
                    if (isGionee()) {
                        try {
                            loginUser.channelToken = new JSONObject(loginUser.channelToken).optString("h");
                        } catch (Exception e) {
                            loginUser.channelToken = "";
                        }
                    }
                    // When an error came back together with the user, the listener is not told of
                    // success here. For 500101 the dialog fragment receives the listener and the
                    // user instead.
                    if (error != null) {
                        if (error.mCode == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                        } else if (error.mCode == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            CloseAccountWaitingDialogFragment fragment = new CloseAccountWaitingDialogFragment(listener, loginUser);
                            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                            transaction.add(fragment, "CloseAccountWaitingDialogFragment");
                            // commitAllowingStateLoss lets the fragment be added even after the
                            // activity has saved its state, where commit() would throw.
                            transaction.commitAllowingStateLoss();

                        }
                    } else {
                        listener.onLoginSuccess(loginUser);
                    }
                }
            }
        }.execute();
    }

    /**
     * 上报接口
     */
    public static void doReport(final Context context, final String actionName, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{context, actionName, callbackListener}, null, changeQuickRedirect, true, 2011,
                new Class[]{Context.class, String.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Sends the report for actionName on a background thread. Every Throwable, including
        // Errors, is caught and printed, so the caller gets no signal from this task.
        // callbackListener is handed to ObraTixProxyApi.doReport, and this task never calls it
        // itself.
        new AsyncTask<String, ObraTixProxyApiException, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected Void doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1923,
                        new Class[]{String[].class}, Void.class);
                if (patchResult.isSupported) {
                    return (Void) patchResult.result;
                }
                try {
                    LogUtils.v("report action" + actionName);
                    ObraTixProxyApi.doReport(context, actionName, callbackListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1924, new Class[]{Void.class},
                        void.class).isSupported) {
                    return;
                }
                super.onPostExecute(result);
            }
        }.execute();
    }


    /**
     * 判断当前渠道号是否为 27(Gionee 渠道)
     */
    private static boolean isGionee() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2012, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // TextUtils.equals is null-safe, so an unset channelId yields false rather than throwing.
        return TextUtils.equals(BSGameInfo.getInstance().channelId, "27");
    }

    /**
     * 获取统一InnerOpenId
     *
     * @param activity                 上下文
     * @param listener                 返回回调接口,返回对象是user对象
     * @param channelToken             渠道token
     * @param channelId                渠道号
     * @param multiChannelTempUniqueId 第三方统一ID
     */
    @Deprecated
    public static void doGetBSOpenId(final Activity activity, final UserListener listener, final String channelToken, final String channelId, final String multiChannelTempUniqueId) {
        // This deprecated overload builds its own UserParam. Unlike every other method here, it
        // starts its task without a PatchProxy check at method level, though the task's callbacks
        // still check. The rest of the flow matches doGetBSOpenId(Activity, UserListener,
        // UserParam).
        new AsyncTask<String, ObraTixProxyApiException, User>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected User doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1643,
                        new Class[]{String[].class}, User.class);
                if (patchResult.isSupported) {
                    return (User) patchResult.result;
                }
                // params holds channelToken, channelId and multiChannelTempUniqueId in that order,
                // from execute() below. They fill the last three constructor slots after an empty
                // first argument, so the execute() order must match.
                UserParam loginUser = new UserParam("", params[0], params[1], params[2]);
                try {
                    ObraTixProxyApi.doGetBSOpenId(activity, loginUser);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    // As in the other overload, 500101 returns the user with the error kept, which
                    // leads to the waiting dialog. Other codes fail the login.
                    if (error.mCode == 500101) {
                        return loginUser;
                    }
                    loginUser = null;
                }
                return loginUser;
            }

            @Override
            protected void onPostExecute(User user) {
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 1645,
                        new Class[]{User.class}, void.class).isSupported) {
                    return;
                }
                if (null == user) {
                    if (null == error) {
                        listener.onLoginFailed(new ObraTixError());
                    } else {
                        listener.onLoginFailed(new ObraTixError(
                                error.mCode,
                                error.getMessage()));
                    }
                } else {
                    // Same token rewrite as the other overload: when isGionee() is true, a JSON
                    // channelToken is reduced to its "h" field, and any parse failure leaves "".
                    if (isGionee()) {
                        try {
                            user.channelToken = new JSONObject(user.channelToken).optString("h");
                        } catch (Exception e) {
                            user.channelToken = "";
                        }
                    }
                    if (error != null) {
                        if (error.mCode == 500100) {
                            LogUtils.i("UA::账号已注销------");
                            ToastUtil.showToast(activity, "账号已注销");
                        } else if (error.mCode == 500101) {
                            LogUtils.i("UA::账号注销申请中------");
                            CloseAccountWaitingDialogFragment fragment = new CloseAccountWaitingDialogFragment(listener, user);
                            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                            transaction.add(fragment, "CloseAccountWaitingDialogFragment");
                            transaction.commitAllowingStateLoss();

                        }
                    } else {
                        listener.onLoginSuccess(user);
                    }
                }
            }
        }.execute(channelToken, channelId, multiChannelTempUniqueId);
    }

    /**
     * 通知zone
     *
     * @param activity
     * @param data
     * @param user
     */
    public static void doNotifyZone(final Activity activity, UserExtData data, User user) {
        if (PatchProxy.proxy(new Object[]{activity, data, user}, null, changeQuickRedirect, true, 2013,
                new Class[]{Activity.class, UserExtData.class, User.class}, void.class).isSupported) {
            return;
        }
        // Sends the zone notification on a background thread and returns at once. The UserExtData
        // goes through execute(data), activity and user are captured, and no outcome is reported.
        new AsyncTask<UserExtData, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            protected Void doInBackground(UserExtData... extDatas) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extDatas}, this, changeQuickRedirect, false, 1681,
                        new Class[]{UserExtData[].class}, Void.class);
                if (patchResult.isSupported) {
                    return (Void) patchResult.result;
                }
                UserExtData ext = extDatas[0];
                // No try block is needed because ObraTixProxyApi.doNotifyZone declares no checked
                // exception that this code must handle. The task result is always null.
                ObraTixProxyApi.doNotifyZone(activity, ext, user);
                return null;
            }
        }.execute(data);
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param data
     * @param user
     */
    public static void doCreateRole(final Activity activity, UserExtData data, User user) {
        if (PatchProxy.proxy(new Object[]{activity, data, user}, null, changeQuickRedirect, true, 2014,
                new Class[]{Activity.class, UserExtData.class, User.class}, void.class).isSupported) {
            return;
        }
        // Same flow as doNotifyZone but calls ObraTixProxyApi.doCreteRole. The call is
        // fire-and-forget and nothing reaches the caller.
        new AsyncTask<UserExtData, Void, Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            protected Void doInBackground(UserExtData... extDatas) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{extDatas}, this, changeQuickRedirect, false, 1684,
                        new Class[]{UserExtData[].class}, Void.class);
                if (patchResult.isSupported) {
                    return (Void) patchResult.result;
                }
                UserExtData ext = extDatas[0];
                ObraTixProxyApi.doCreteRole(activity, ext, user);
                return null;
            }
        }.execute(data);
    }

    /**
     * 华为收银台
     *
     * @param context
     * @param biliOrderNo
     * @param channelOrderNo
     * @param sign
     * @param signContent
     * @param listener
     */
    public static void huaweiCashier(final Context context, final String biliOrderNo, final String channelOrderNo, final String sign, final String signContent, final CallbackListener listener) {
        // Success is reported with a null Bundle whenever the API call does not throw
        // ObraTixProxyApiException. Both callbacks run on the main thread.
        if (PatchProxy.proxy(new Object[]{context, biliOrderNo, channelOrderNo, sign, signContent, listener}, null,
                changeQuickRedirect, true, 2015,
                new Class[]{Context.class, String.class, String.class, String.class, String.class,
                        CallbackListener.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... params) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1689,
                        new Class[]{String[].class}, String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                if (null == params)
                    return null;
                try {
                    // All inputs are captured finals and only ObraTixProxyApiException is caught.
                    // The task result is always null, so success is judged by error alone.
                    ObraTixProxyApi.huaweiCashier(context, biliOrderNo, channelOrderNo, sign, signContent);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1690, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                if (null == error) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailed(new ObraTixError(
                            error.mCode,
                            error.getMessage()));
                }
            }
        }.execute();
    }

    /**
     * 申请注销
     *
     * @param activity
     */
    public static void initUnregisterAccount(Activity activity, CallbackListener listener, String user_token) {
        // Starts the unregister flow. The returned string goes to the listener in a Bundle under
        // "ret", and a null string is reported as a default ObraTixError.
        if (PatchProxy.proxy(new Object[]{activity, listener, user_token}, null, changeQuickRedirect, true, 2016,
                new Class[]{Activity.class, CallbackListener.class, String.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected String doInBackground(String... strings) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 1693,
                        new Class[]{String[].class}, String.class);
                if (patchResult.isSupported) {
                    return (String) patchResult.result;
                }
                // response starts as "" and is overwritten by the API's return. It becomes null
                // only when an ObraTixProxyApiException is caught or when the API itself returns
                // null.
                String response = "";
                try {
                    response = ObraTixProxyApi.initUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    // The stored error is not passed on: onPostExecute reports a default
                    // ObraTixError without the server's code.
                    error = e;
                    response = null;
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1694, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                // Any non-null string counts as success, even an empty one. For example, "" yields
                // a Bundle with ret="" sent to onSuccess.
                if (null == s) {
                    listener.onFailed(new ObraTixError());
                } else {
                    Bundle b = new Bundle();
                    b.putString("ret", s);
                    listener.onSuccess(b);
                }
            }
        }.execute();
    }

    /**
     * 发起注销
     *
     * @param activity
     */
    public static void applyUnregisterAccount(Activity activity, String user_token, CallbackListener listener) {
        // A non-null Bundle from the API goes to the listener unchanged. A null Bundle, or an API
        // error, ends as a default ObraTixError.
        if (PatchProxy.proxy(new Object[]{activity, user_token, listener}, null, changeQuickRedirect, true, 2017,
                new Class[]{Activity.class, String.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected Bundle doInBackground(String... strings) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 1710,
                        new Class[]{String[].class}, Bundle.class);
                if (patchResult.isSupported) {
                    return (Bundle) patchResult.result;
                }
                // response starts null and stays null when the catch runs.
                Bundle response = null;
                try {
                    response = ObraTixProxyApi.applyUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                }
                return response;
            }

            @Override
            protected void onPostExecute(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1715,
                        new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                if (null == bundle) {
                    listener.onFailed(new ObraTixError());
                } else {
                    listener.onSuccess(bundle);
                }
            }
        }.execute();
    }

    /**
     * 取消注销
     *
     * @param activity
     */
    public static void cancelUnregisterAccount(Activity activity, String user_token, CallbackListener listener) {
        // true from the API reports success with an empty Bundle. Both a false return and an API
        // error report a default ObraTixError.
        if (PatchProxy.proxy(new Object[]{activity, user_token, listener}, null, changeQuickRedirect, true, 2019,
                new Class[]{Activity.class, String.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        new AsyncTask<String, ObraTixProxyApiException, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            ObraTixProxyApiException error;

            @Override
            protected Boolean doInBackground(String... strings) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 1725,
                        new Class[]{String[].class}, Boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // The boolean from cancelApplyUnregisterAccount is returned directly. The catch
                // stores an ObraTixProxyApiException in error and maps it to false.
                try {
                    return ObraTixProxyApi.cancelApplyUnregisterAccount(activity, user_token);
                } catch (ObraTixProxyApiException e) {
                    error = e;
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1726,
                        new Class[]{Boolean.class}, void.class).isSupported) {
                    return;
                }
                if (bundle) {
                    listener.onSuccess(new Bundle());
                } else {
                    listener.onFailed(new ObraTixError());
                }
            }
        }.execute();
    }
}
