/*
 * Null-tolerant helpers that test whether a collection, iterable, map or enumeration has any
 * element, and fetch the first or last element of an iterable. Every method first hands its
 * arguments to PatchProxy.proxy together with the shared static changeQuickRedirect field. When
 * the returned result is marked supported, the method returns that result instead of running its
 * own body. getFirst on an Iterable delegates to the Iterator overload, and getLast relies on the
 * Collection overload of isNotEmpty.
 */
package com.base.commonlib.collection;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    /**
     * Passed by every method here as the redirect argument to PatchProxy.proxy; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For a List or Set argument the compiler picks this overload over the Iterable one, because
     * Collection is the more specific type, so the answer comes from isEmpty without iterating.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 478, new Class[]{Collection.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return (collection == null || collection.isEmpty()) ? false : true;
    }

    public static boolean isNotEmpty(Iterable<?> iterable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iterable}, null, changeQuickRedirect, true, 480, new Class[]{Iterable.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (iterable == null) {
            return false;
        }
        // Only calls hasNext on a fresh iterator and never calls next, so no element is fetched; a
        // null iterator counts as empty.
        Iterator<?> iterator = iterable.iterator();
        return (iterator == null || !iterator.hasNext()) ? false : true;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 485, new Class[]{Map.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return (map == null || map.isEmpty()) ? false : true;
    }

    public static boolean isNotEmpty(Enumeration<?> enumeration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{enumeration}, null, changeQuickRedirect, true, 488, new Class[]{Enumeration.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return (enumeration == null || !enumeration.hasMoreElements()) ? false : true;
    }

    public static <T> T getFirst(Iterable<T> iterable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iterable}, null, changeQuickRedirect, true, 489, new Class[]{Iterable.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (iterable == null) {
            return null;
        }
        return getFirst(iterable.iterator());
    }

    public static <T> T getFirst(Iterator<T> iterator) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iterator}, null, changeQuickRedirect, true, 490, new Class[]{Iterator.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Returns null both for an empty or null source and for a first element that is itself
        // null, so callers cannot tell these cases apart from the result.
        if (iterator == null || !iterator.hasNext()) {
            return null;
        }
        return iterator.next();
    }

    public static <T> T getLast(Iterable<T> iterable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iterable}, null, changeQuickRedirect, true, 491, new Class[]{Iterable.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (iterable == null) {
            return null;
        }
        // Lists give direct access to the last element; anything else is walked to the end
        if ((iterable instanceof Collection) && isNotEmpty((Collection) iterable)) {
            Collection<T> collection = (Collection) iterable;
            int index = collection.size() - 1;
            if (collection instanceof List) {
                // Example: for a list [a, b, c], size 3 gives index 2, and a single get returns c.
                return (T) ((List) collection).get(index);
            }
        }
        // Reached for an empty collection, a collection that is not a List, or a plain Iterable;
        // it keeps the last value seen and returns null when there are no elements.
        Iterator<T> iterator = iterable.iterator();
        T last = null;
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }
}
