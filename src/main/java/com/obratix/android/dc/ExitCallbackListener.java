package com.obratix.android.dc;

/**
 * Called when the heartbeat asks the game to log the user out.
 */
public interface ExitCallbackListener {
    void onExit();
}
