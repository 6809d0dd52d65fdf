package com.obratix.android.uo.callback;

import android.os.Bundle;

import com.obratix.android.uo.Constants;
import com.obratix.android.uo.ObraTixError;

/**
 * Anti-addiction answer for games: status "2" (the verified adult answer) gives isAdult(true),
 * any other status isAdult(false); a failed query carries the limit text to onTimeLimit.
 */
public abstract class AntiAddictionCallback implements CallbackListener {
    public abstract void isAdult(boolean isAdult);

    public abstract void onTimeLimit(String msg);

    @Override
    public void onSuccess(Bundle bundle) {
        isAdult("2".equals(bundle.getString(Constants.ANITADDICTION_STATUS)));
    }

    @Override
    public void onFailed(ObraTixError error) {
        onTimeLimit(error.getErrorMessage());
    }
}
