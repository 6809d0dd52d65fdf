package com.obratix.android.uo.widget;

import android.view.View;

/**
 * Click listener that ignores clicks arriving within one second of the previous one.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private long mLastClickTime;

    protected CustomClickListener() {
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Accepts a click only if more than 1000 ms have passed since the last accepted one.
        // Rejected clicks do not extend the window.
        if (currentTimeMillis - mLastClickTime > 1000) {
            onCustomClick(v);
            mLastClickTime = currentTimeMillis;
        }
    }

    public abstract void onCustomClick(View v);
}
