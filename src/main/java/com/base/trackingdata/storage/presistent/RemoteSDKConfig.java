/*
 * Persists a configuration string in SharedPreferences under the key "TRACK_CONFIG", passing
 * PersistentIdentity the preferences Future and a serializer. The serializer stores and loads the
 * string exactly as given, with no parsing or conversion, and its create returns null. The
 * Object-typed interface methods cast to or forward to String-typed helpers. Every method first
 * consults PatchProxy.proxy and returns that result in place of its own when the result is
 * supported.
 */
package com.base.trackingdata.storage.presistent;

import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.storage.presistent.config.PersistentIdentity;
import com.base.trackingdata.storage.presistent.interfaces.PersistentSerializer;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.Future;

public class RemoteSDKConfig extends PersistentIdentity<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RemoteSDKConfig(Future<SharedPreferences> storedPreferences) {

        // The serializer is a raw PersistentSerializer, so the interface methods take and return
        // Object and delegate to the String-typed helpers.
        super(storedPreferences, "TRACK_CONFIG", new PersistentSerializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object load(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3330, new Class[]{String.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return loadValue(value);
            }

            @Override
            public String save(Object item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3329, new Class[]{Object.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Casting to String picks the save(String) overload rather than recursing into
                // this method; a non-String item fails here with ClassCastException.
                return save((String) item);
            }

            @Override
            public Object create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3328, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return createValue();
            }

            public String loadValue(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3325, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : value;
            }

            public String save(String item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3326, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : item;
            }

            public String createValue() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3327, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Without a supported proxy result, create() gives null, so no default
                // configuration string is built here.
                return null;
            }
        });
    }
}
