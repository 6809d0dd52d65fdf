package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/**
 * Stand-in for the router library's callback adapter: only the arrival must be handled.
 */
public abstract class NavCallback implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public abstract void onArrival(Postcard postcard);

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
