package com.obratix.android.uo.callback;

/**
 * Exit result for games: the confirmed exit arrives as onConfirmExit().
 */
public abstract class GameExitCallback implements ExiterListener {
    public abstract void onConfirmExit();

    @Override
    public void onExit() {
        onConfirmExit();
    }
}
