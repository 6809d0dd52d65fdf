package com.obratix.android.uo;

/**
 * Which protocol page to show.
 */
public enum ProtocolType {
    USER_PROTOCOL,
    PRIVACY_PROTOCOL,
    UNREGISTER_ACCOUNT
}
