package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the login/pay hub's callback interface: the hub's answers to the game.
 */
public interface HubAction {
    void onLogin(int code, String message, UserInfo userInfo);

    void onPay(int code, String message, PayInfo payInfo);

    void onLogout(int code);

    void onInit(int code, String message);

    void onSplash();

    void onQuit(boolean showSdk);

    void onIsShowingSdkUi(boolean isShow);
}
