package com.http.lib.interfaces;

import java.util.Map;

/**
 * Supplies extra headers for a request or a client.
 */
public interface HeadersBuilder {

    Map<String, String> buildHeaders();
}
