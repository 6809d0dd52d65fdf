package com.base.commonwidget.callback;

import android.app.DialogFragment;

/**
 * Receives the retry click of the error view, with the dialog it was shown in.
 */
public interface OnClickListener extends Callback.ICallback {

    void onClick(DialogFragment dialogFragment);
}
