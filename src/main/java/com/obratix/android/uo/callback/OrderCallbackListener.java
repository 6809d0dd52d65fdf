package com.obratix.android.uo.callback;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.model.OrderModel;

/**
 * Result of building an order on the server.
 */
public interface OrderCallbackListener {
    void onSuccess(OrderModel model);

    void onFailed(ObraTixError error);
}
