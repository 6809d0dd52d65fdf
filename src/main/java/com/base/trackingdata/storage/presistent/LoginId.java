/*
 * Persists a login id string in SharedPreferences under the key "LOGINID" by giving
 * PersistentIdentity the preferences Future and a serializer. The serializer passes strings
 * through unchanged: load returns the stored text, save returns the item as its stored form, and
 * create returns null. Each Object-typed interface method casts to or forwards to a String-typed
 * helper. Every method first asks PatchProxy.proxy and uses its result instead when that result is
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

public class LoginId extends PersistentIdentity<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginId(Future<SharedPreferences> storedPreferences) {

        // PersistentSerializer is used as a raw type, which is why load, save and create deal in
        // Object while the helpers below deal in String.
        super(storedPreferences, "LOGINID", new PersistentSerializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object load(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3324, new Class[]{String.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return loadValue(value);
            }

            @Override
            public String save(Object item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3323, new Class[]{Object.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // The cast makes the argument's static type String, so this calls the save(String)
                // overload below rather than itself; an item that is not a String throws
                // ClassCastException here.
                return save((String) item);
            }

            @Override
            public Object create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3322, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return createValue();
            }

            public String loadValue(String value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3319, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : value;
            }

            public String save(String item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3320, new Class[]{String.class}, String.class);
                return result.isSupported ? (String) result.result : item;
            }

            public String createValue() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3321, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // create() yields null unless the PatchProxy check supplies a value, so this class
                // never produces a login id of its own.
                return null;
            }
        });
    }
}
