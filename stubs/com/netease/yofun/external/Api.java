package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the login/pay hub SDK. Every answer goes to the registered HubAction on the main
 * thread, as the hub answers: init succeeds, login signs in one local account, logout and quit
 * confirm, and pay answers unpaid (there is no billing here).
 */
public class Api {
    public static final int PAY_NOT_PAID = 1;
    public static final String ACCOUNT_UID = "100001";
    public static final String ACCOUNT_NICK = "player";
    private static final Api INSTANCE = new Api();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HubAction action;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(HubAction action) {
        this.action = action;
    }

    public void init(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.onInit(0, "");
            }
        });
    }

    public void login(Activity activity) {
        final UserInfo userInfo = new UserInfo(ACCOUNT_UID, UUID.randomUUID().toString(), ACCOUNT_NICK);
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.onLogin(0, "", userInfo);
            }
        });
    }

    public void logout(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.onLogout(0);
            }
        });
    }

    public void quit(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.onQuit(true);
            }
        });
    }

    public void pay(Activity activity, final PayInfo payInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.onPay(PAY_NOT_PAID, "not paid", payInfo);
            }
        });
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
    }
}
