package com.obratix.android.uo.callback;

import android.os.Bundle;

/**
 * Init result for games that need no Bundle: success is reported through onSuccess().
 */
public abstract class InitCallback implements CallbackListener {
    public abstract void onSuccess();

    @Override
    public void onSuccess(Bundle bundle) {
        onSuccess();
    }
}
