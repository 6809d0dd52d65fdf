package com.base.router.facade.callback;

import com.base.router.facade.Postcard;

/**
 * Stand-in for the router library's navigation callback.
 */
public interface NavigationCallback {

    /** The path has a route. */
    void onFound(Postcard postcard);

    /** The path has no route. */
    void onLost(Postcard postcard);

    /** The target was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation (this stand-in has none). */
    void onInterrupt(Postcard postcard);
}
