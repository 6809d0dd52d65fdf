/*
 * Persists a track id string in SharedPreferences under the key "TRACKID", handing
 * PersistentIdentity the preferences Future and a serializer. The serializer is a pass-through:
 * stored text loads back as is, save returns the item unchanged, and create returns null. Each
 * Object-typed interface method casts to or forwards to a String-typed helper. Every method checks
 * PatchProxy.proxy first and returns its result instead when that result is supported.
 */
package com.base.trackingdata.storage.presistent;

import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.storage.presistent.config.PersistentIdentity;
import com.base.trackingdata.storage.presistent.interfaces.PersistentSerializer;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.Future;

public class TrackId extends PersistentIdentity<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrackId(Future<SharedPreferences> storedPreferences) {

        // The raw PersistentSerializer type is why load, save and create work with Object while
        // the helpers below work with String.
        super(storedPreferences, "TRACKID", new PersistentSerializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object load(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3337, new Class[]{String.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return loadValue(value);
            }

            @Override
            public String save(Object item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3336, new Class[]{Object.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // With the cast, overload resolution selects save(String) below instead of this
                // method; an item of any other type throws ClassCastException.
                return save((String) item);
            }

            @Override
            public Object create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3335, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return createValue();
            }

            public String loadValue(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3332, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : value;
            }

            public String save(String item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3333, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : item;
            }

            public String createValue() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3334, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Returns null unless the PatchProxy check supplies a value, so this serializer
                // never generates a track id itself.
                return null;
            }
        });
    }
}
