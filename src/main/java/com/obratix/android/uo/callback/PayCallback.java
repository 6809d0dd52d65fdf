package com.obratix.android.uo.callback;

import android.os.Bundle;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.model.RechargeResult;

/**
 * Pay result for games: success carries the trade numbers, a cancelled payment (PAY_ERROR_CANCELLED)
 * arrives as onPayCancel, every other error as onPayFailed.
 */
public abstract class PayCallback implements CallbackListener {
    public abstract void onPaySuccess(RechargeResult result);

    public abstract void onPayFailed(ObraTixError error);

    public abstract void onPayCancel(String msg);

    @Override
    public void onSuccess(Bundle bundle) {
        onPaySuccess(new RechargeResult(bundle));
    }

    @Override
    public void onFailed(ObraTixError error) {
        if (error.getErrorCode() == ObraTixError.PAY_ERROR_CANCELLED) {
            onPayCancel(error.getErrorMessage());
        } else {
            onPayFailed(error);
        }
    }
}
