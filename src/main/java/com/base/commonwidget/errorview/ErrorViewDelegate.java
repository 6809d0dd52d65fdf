package com.base.commonwidget.errorview;

import android.app.Activity;

import com.base.commonwidget.callback.OnClickListener;

/**
 * Configures the error view: the listener of its retry click, the activity it is shown over, and
 * the names of its layout and of the retry view inside that layout.
 */
public interface ErrorViewDelegate {

    OnClickListener refreshCallback();

    Activity targetActivity();

    String layoutRes();

    String refreshButtonRes();
}
