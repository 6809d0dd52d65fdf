/*
 * Mutable key and value pair that the kvRead and kvWrite handlers map to and from JSON with Gson.
 */
package com.calvalio.webcontainer.jsbridge;

import com.base.autopathbase.ChangeQuickRedirect;

public class KVModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KVModel() {
    }

    public KVModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;

    public String value;
}
