/*
 * Gives each OkHttp call its own SkynetEventListener, so no record is shared across calls.
 */
package com.base.apm.network;

import okhttp3.Call;
import okhttp3.EventListener;

public class SkynetEventListenerFactory implements EventListener.Factory {

    public SkynetEventListenerFactory() {
        super();
    }

    @Override
    public EventListener create(Call call) {
        return new SkynetEventListener();
    }
}
