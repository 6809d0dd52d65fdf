package com.obratix.android.uo.callback;

/**
 * Tells the game that a web page opened through the SDK was closed.
 */
public interface WebContainerListener {
    void onWebContainerCloseCallback();
}
