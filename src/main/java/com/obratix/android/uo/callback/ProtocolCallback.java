package com.obratix.android.uo.callback;

import com.obratix.android.uo.model.ProtocolResponse;

/**
 * Result of the privacy protocol request.
 */
public interface ProtocolCallback {
    void onGetPrivacyProtocolText(ProtocolResponse response);
}
