/*
 * Wraps a caller-supplied Map so entries can be added and removed in a chained style, while also
 * acting as a full Map whose operations are forwarded to that same backing map. newBuilder stores
 * the given map without copying it. The underscore-prefixed methods call the matching Map method
 * on this object and return this. build hands back the very map object passed in, so changes made
 * through the builder are visible to anyone holding that map. As elsewhere, each method first
 * offers its arguments to PatchProxy.proxy with changeQuickRedirect and returns the proxy's result
 * instead when it is marked supported.
 */
package com.base.commonlib.collection;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MapBuilder<K, V> implements Map<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only instance state; every Map method reads or writes it directly, so a null passed to
     * newBuilder makes those calls throw NullPointerException once the proxy check falls through.
     */
    private final Map<K, V> map;

    /**
     * Private, so instances come only from newBuilder.
     */
    private MapBuilder(Map<K, V> map) {
        this.map = map;
    }

    public static <K, V> MapBuilder<K, V> newBuilder(Map<K, V> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 494, new Class[]{Map.class}, MapBuilder.class);
        if (proxyResult.isSupported) {
            return (MapBuilder) proxyResult.result;
        }
        // No copy is made: the returned builder and the caller share one map, so
        // newBuilder(m)._put(k, v) leaves k in m itself.
        return new MapBuilder<>(map);
    }

    public MapBuilder<K, V> _put(K key, V value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 497, new Class[]{Object.class, Object.class}, MapBuilder.class);
        if (proxyResult.isSupported) {
            return (MapBuilder) proxyResult.result;
        }
        // Goes through this class's put rather than map.put, so the put proxy check also runs; the
        // previous value that put returns is dropped so the call can chain.
        put(key, value);
        return this;
    }

    public MapBuilder<K, V> _remove(Object key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 498, new Class[]{Object.class}, MapBuilder.class);
        if (proxyResult.isSupported) {
            return (MapBuilder) proxyResult.result;
        }
        // The removed value, if any, is discarded so the call can chain.
        remove(key);
        return this;
    }

    public MapBuilder<K, V> _putAll(Map<? extends K, ? extends V> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 499, new Class[]{Map.class}, MapBuilder.class);
        if (proxyResult.isSupported) {
            return (MapBuilder) proxyResult.result;
        }
        putAll(map);
        return this;
    }

    public Map<K, V> build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Returns the backing map itself, so builder calls made after build still change the
        // returned map.
        return map;
    }

    public int size() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.map.size();
    }

    public boolean isEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.map.isEmpty();
    }

    public boolean containsKey(Object key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 503, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 504, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.map.containsValue(value);
    }

    public V get(Object key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 505, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return (V) proxyResult.result;
        }
        return this.map.get(key);
    }

    public V put(K key, V value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 507, new Class[]{Object.class, Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return (V) proxyResult.result;
        }
        // Returns the previous value from the backing map, or null when the key was absent or
        // mapped to null.
        return this.map.put(key, value);
    }

    public V remove(Object key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 510, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return (V) proxyResult.result;
        }
        return this.map.remove(key);
    }

    public void putAll(Map<? extends K, ? extends V> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 514, new Class[]{Map.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The parameter shadows the field, so this.map is needed here; a bare map.putAll(map)
        // would copy the argument into itself.
        this.map.putAll(map);
    }

    public void clear() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.map.clear();
    }

    public Set<K> keySet() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Set.class);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        // Hands out the backing map's own view rather than a copy made here, so under the Map
        // contract removing through it removes from the wrapped map.
        return this.map.keySet();
    }

    public Collection<V> values() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 518, new Class[0], Collection.class);
        if (proxyResult.isSupported) {
            return (Collection) proxyResult.result;
        }
        // As with keySet, the backing map's view is returned unchanged.
        return this.map.values();
    }

    public Set<Map.Entry<K, V>> entrySet() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 519, new Class[0], Set.class);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        // Entry objects come from the backing map, so setValue on them follows that map's rules.
        return this.map.entrySet();
    }
}
