/*
 * Declares the game-facing SDK surface: setup, login and account switching, payments and order
 * history, protocol pages, anti-addiction and real-name calls, a device id, a web container and a
 * mini program launcher. It also declares lifecycle hooks the game forwards from its own Activity.
 * Apart from isLogin, channelid and getUdid, every method returns void, so results come back
 * through the listeners passed in or set beforehand.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.UserExtData;

import java.util.Map;

/**
 * The SDK's game-facing API.
 */
public interface IGameSdk {
    /**
     * The listener passed here receives the outcome, since the method returns nothing.
     */
    void init(Activity activity, CallbackListener listener);

    void login(Activity activity);

    void login(Activity activity, int type);

    void swichUser(Activity activity);

    boolean isLogin(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity, ExiterListener listener);

    int channelid();

    void setUserListener(UserListener listener);

    void setUserExtData(Activity activity, UserExtData userExtData);

    void singleGamePay(Activity activity, String productCode, CallbackListener listener);

    /**
     * Both pay overloads declare IllegalStateException, which is unchecked, so callers are not
     * forced to catch it.
     */
    void pay(Activity activity, int moneyAmount, String productName, int productCount, String tradeNo,
             String subject, String extInfo, CallbackListener listener) throws IllegalStateException;

    void pay(Activity activity, OrderInfo orderInfo, CallbackListener listener) throws IllegalStateException;

    void queryHistoryOrders(Activity activity, int queryPeriod, int maxResults, String nextPageToken,
                            OrderListCallbackListener listener);

    void showUserProtocol(Context context);

    void showPrivacyProtocol(Context context);

    void showUnregisterAccountProtocol(Context context);

    void destroy(Activity activity);

    void antiAddictionQuery(Activity activity, CallbackListener listener);

    void realNameRegister(Activity activity, CallbackListener listener);

    String getUdid(Context context);

    /**
     * From here to onRequestPermissionsResult, each hook takes the same arguments as the Activity
     * callback of the same name plus the Activity, so the game calls it from that callback.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Extra parameters are a string map, and events from the opened container go to the given
     * listener.
     */
    void openWebContainer(Context context, String url, boolean isLandscape, Map<String, String> params,
                          WebContainerListener listener);

    void openMiniProgram(String miniProgramAppId, String miniProgramPath);
}
