/*
 * Shows the SDK splash screen on a white background, using the same GameSdkProxy singleton as
 * CustomActivity, then hands over to CustomActivity.
 */
package com.uo.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.splash.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onSplashStop() {
        //跳转主界面
        Intent intent = new Intent(this, CustomActivity.class);
        // finish follows so that Back cannot return to the splash screen.
        startActivity(intent);
        finish();
    }

    @Override
    protected GameSdkProxyCommonImp loadGameSdkProxy() {
        return GameSdkProxy.sharedInstance();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
