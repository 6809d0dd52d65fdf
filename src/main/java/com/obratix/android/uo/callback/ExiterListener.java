package com.obratix.android.uo.callback;

/**
 * Called when the user confirmed leaving the game.
 */
public interface ExiterListener {
    void onExit();
}
