/*
 * Static helpers for arrays of objects and of all eight primitive types. The emptiness tests treat
 * null like a zero-length array, reversal works in place over the whole array or a clamped index
 * range, and the primitive overloads also swap two elements. The whole-array reverse forms pass
 * the full bounds to the range forms. The primitive range forms call the matching swap for each
 * pair, while the object form swaps inline. Every method first asks PatchProxy for a result and
 * returns it when marked supported; otherwise the body runs, changing the array in place and
 * returning the same reference.
 */
package com.base.commonlib.collection;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.utils.Preconditions;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ArrayUtil {
    /**
     * Static field handed to each PatchProxy.proxy call in this class; the shown class body never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All members are static and no state is kept, so an instance carries nothing.
     */
    public ArrayUtil() {
    }

    /**
     * Null and zero length both count as empty, so callers need no separate null test: null gives
     * true, new String[0] gives true, {"a"} gives false. Elements are not inspected, so an array
     * holding only nulls is not empty.
     */
    public static <T> boolean isEmpty(T[] array) {
        // When the proxy result is supported, its Boolean is unboxed and returned before the array
        // is touched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 373, new Class[]{Object[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            // The order of the || matters: length is read only after null is ruled out, so a null
            // argument cannot throw here.
            return array == null || array.length == 0;
        }
    }

    /**
     * The primitive overloads repeat the null-or-zero-length rule because a long[] or other
     * primitive array cannot bind to the generic T[] parameter.
     */
    public static boolean isEmpty(long[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 374, new Class[]{long[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(int[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 382, new Class[]{int[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(short[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 384, new Class[]{short[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(char[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 387, new Class[]{char[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(byte[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 388, new Class[]{byte[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(double[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 393, new Class[]{double[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    public static boolean isEmpty(float[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 394, new Class[]{float[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    /**
     * Only length counts, so an array of all false values is still not empty.
     */
    public static boolean isEmpty(boolean[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 398, new Class[]{boolean[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return array == null || array.length == 0;
        }
    }

    /**
     * Plain negation of isEmpty, so null gives false. The swap overloads use this to reject arrays
     * with nothing to exchange.
     */
    public static <T> boolean isNotEmpty(T[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 401, new Class[]{Object[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            // Overload resolution sends a T[] to the generic isEmpty. Each primitive isNotEmpty
            // below pairs with the isEmpty of its own element type in the same way.
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(long[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 402, new Class[]{long[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(int[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 403, new Class[]{int[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(short[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 404, new Class[]{short[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(char[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 405, new Class[]{char[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(byte[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 406, new Class[]{byte[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(double[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 407, new Class[]{double[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    public static boolean isNotEmpty(float[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 408, new Class[]{float[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    /**
     * A length-1 array already counts as not empty, which satisfies swap even though only index 0
     * is then usable.
     */
    public static boolean isNotEmpty(boolean[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 409, new Class[]{boolean[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            return !isEmpty(array);
        }
    }

    /**
     * Reverses the whole array in place by passing 0 and array.length as the range. A zero-length
     * array comes back unchanged.
     */
    public static <T> T[] reverse(T[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 410, new Class[]{Object[].class}, Object[].class);
        // If the proxy result is supported, the ternary returns it and array.length is never read.
        // On the fallback path the array must be non-null, because the length is read before the
        // range overload's null test.
        return proxy.isSupported ? (T[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Reverses only positions startIndexInclusive through endIndexExclusive - 1 and leaves the
     * rest alone. The start is clamped up to 0 and the end down to the length. Example:
     * {a,b,c,d,e} with 1 and 4 becomes {a,d,c,b,e}.
     */
    public static <T> T[] reverse(T[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 411, new Class[]{Object[].class, Integer.TYPE, Integer.TYPE}, Object[].class);
        if (proxy.isSupported) {
            return (T[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            // A negative start is raised to 0. A start at or past the clamped end leaves j no
            // greater than i, so the loop body never runs.
            int i = Math.max(startIndexInclusive, 0);

            // i walks forward and j backward, swapping until they meet or cross, so the middle
            // slot of an odd-length range never moves. Tracing {a,b,c,d,e} with 1 and 4: i=1 and
            // j=3 swap b and d, then i=2 and j=2 stops the loop. An end below 1 makes j negative
            // and skips the loop.
            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                T tmp = array[j];
                array[j] = array[i];
                array[i] = tmp;
                // The for header only advances i, so j must step down here on every pass. Without
                // this the two ends would not close in on each other.
                --j;
            }

            return array;
        }
    }

    /**
     * Same clamped two-pointer walk as the object version, but each exchange goes through swap.
     * Swap's non-empty check is already satisfied, because empty input returned earlier.
     */
    public static long[] reverse(long[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 414, new Class[]{long[].class, Integer.TYPE, Integer.TYPE}, long[].class);
        if (proxy.isSupported) {
            return (long[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                // Clamping keeps 0 <= i < j <= length-1, so swap's array accesses stay in bounds.
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Full-length form. The same non-null requirement applies on the fallback path, since
     * array.length is read to build the call.
     */
    public static long[] reverse(long[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 415, new Class[]{long[].class}, long[].class);
        return proxy.isSupported ? (long[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Example: {1,2,3,4} with 0 and 10 clamps the end to 4. The walk swaps positions 0 and 3 to
     * give {4,2,3,1}, then 1 and 2 to give {4,3,2,1}, then stops at i=2, j=1.
     */
    public static int[] reverse(int[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 416, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * The returned int[] is the argument itself, reversed, so the caller's reference sees the
     * change too.
     */
    public static int[] reverse(int[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 417, new Class[]{int[].class}, int[].class);
        return proxy.isSupported ? (int[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * A one-element range such as 2 and 3 sets i=2 and j=2, so nothing changes.
     */
    public static short[] reverse(short[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 418, new Class[]{short[].class, Integer.TYPE, Integer.TYPE}, short[].class);
        if (proxy.isSupported) {
            return (short[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Delegates with the full bounds. Shorts are exchanged by assignment only, so no widening or
     * narrowing takes place.
     */
    public static short[] reverse(short[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 423, new Class[]{short[].class}, short[].class);
        return proxy.isSupported ? (short[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * With -3 and 2 on {'x','y','z'}, the start clamps to 0 and j starts at 1, which gives
     * {'y','x','z'} and leaves 'z' in place.
     */
    public static char[] reverse(char[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 424, new Class[]{char[].class, Integer.TYPE, Integer.TYPE}, char[].class);
        if (proxy.isSupported) {
            return (char[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Whole-array form for chars. It reverses code units one by one, so a surrogate pair ends up
     * with its two halves in swapped order.
     */
    public static char[] reverse(char[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 426, new Class[]{char[].class}, char[].class);
        return proxy.isSupported ? (char[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * A start past the end, such as 5 and 2 on a four-byte array, leaves i=5 above j=1 and returns
     * the array untouched.
     */
    public static byte[] reverse(byte[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 427, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Whole-array form for bytes; the result aliases the argument.
     */
    public static byte[] reverse(byte[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 428, new Class[]{byte[].class}, byte[].class);
        return proxy.isSupported ? (byte[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Values change places by plain assignment with no arithmetic, so no rounding is introduced by
     * reversing.
     */
    public static double[] reverse(double[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 429, new Class[]{double[].class, Integer.TYPE, Integer.TYPE}, double[].class);
        if (proxy.isSupported) {
            return (double[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Delegates to the range form with 0 and the length.
     */
    public static double[] reverse(double[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 430, new Class[]{double[].class}, double[].class);
        return proxy.isSupported ? (double[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Same clamped walk for floats; an end equal to the start leaves the array unchanged.
     */
    public static float[] reverse(float[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 432, new Class[]{float[].class, Integer.TYPE, Integer.TYPE}, float[].class);
        if (proxy.isSupported) {
            return (float[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Whole-array form for floats; the argument is reversed in place and returned.
     */
    public static float[] reverse(float[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 436, new Class[]{float[].class}, float[].class);
        return proxy.isSupported ? (float[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Same walk for flags: {true,false,false} reverses to {false,false,true}.
     */
    public static boolean[] reverse(boolean[] array, int startIndexInclusive, int endIndexExclusive) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(startIndexInclusive), Integer.valueOf(endIndexExclusive)}, (Object) null, changeQuickRedirect, true, 439, new Class[]{boolean[].class, Integer.TYPE, Integer.TYPE}, boolean[].class);
        if (proxy.isSupported) {
            return (boolean[]) proxy.result;
        } else if (isEmpty(array)) {
            return array;
        } else {
            int i = Math.max(startIndexInclusive, 0);

            for (int j = Math.min(array.length, endIndexExclusive) - 1; j > i; ++i) {
                swap(array, i, j);
                --j;
            }

            return array;
        }
    }

    /**
     * Whole-array form for flags, delegating with the full bounds.
     */
    public static boolean[] reverse(boolean[] array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array}, (Object) null, changeQuickRedirect, true, 443, new Class[]{boolean[].class}, boolean[].class);
        return proxy.isSupported ? (boolean[]) proxy.result : reverse(array, 0, array.length);
    }

    /**
     * Exchanges two positions in place through a temporary and returns the same array. Only
     * emptiness is checked; an index outside 0..length-1 raises ArrayIndexOutOfBoundsException
     * from the array access. Example: {1,2,3} with 0 and 2 gives {3,2,1}, and equal indices leave
     * it unchanged.
     */
    public static int[] swap(int[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 444, new Class[]{int[].class, Integer.TYPE, Integer.TYPE}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        } else {
            // A null or zero-length array makes this argument false, and it reaches
            // Preconditions.checkArgument with the message before any element is read.
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            // The first value is held aside because the next assignment overwrites that slot.
            int tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * The temporary is a long, so all 64 bits of each value survive the exchange.
     */
    public static long[] swap(long[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 446, new Class[]{long[].class, Integer.TYPE, Integer.TYPE}, long[].class);
        if (proxy.isSupported) {
            return (long[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            long tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * The double temporary carries each value unchanged, so the two slots end up holding exactly
     * each other's prior contents.
     */
    public static double[] swap(double[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 456, new Class[]{double[].class, Integer.TYPE, Integer.TYPE}, double[].class);
        if (proxy.isSupported) {
            return (double[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            double tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * Float version of the same three-step exchange; the array's own reference is returned for
     * chaining.
     */
    public static float[] swap(float[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 468, new Class[]{float[].class, Integer.TYPE, Integer.TYPE}, float[].class);
        if (proxy.isSupported) {
            return (float[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            float tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * Swapping two equal flags leaves the contents unchanged but still writes both slots.
     */
    public static boolean[] swap(boolean[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 470, new Class[]{boolean[].class, Integer.TYPE, Integer.TYPE}, boolean[].class);
        if (proxy.isSupported) {
            return (boolean[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            boolean tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * Byte version; the emptiness check runs before either index is used.
     */
    public static byte[] swap(byte[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 471, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            byte tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * Char version; the characters are moved as raw values, not compared.
     */
    public static char[] swap(char[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 472, new Class[]{char[].class, Integer.TYPE, Integer.TYPE}, char[].class);
        if (proxy.isSupported) {
            return (char[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            char tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }

    /**
     * Short version, reached by the short reverse overloads above with indices already clamped
     * into range.
     */
    public static short[] swap(short[] array, int array1Index, int array2Index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, Integer.valueOf(array1Index), Integer.valueOf(array2Index)}, (Object) null, changeQuickRedirect, true, 473, new Class[]{short[].class, Integer.TYPE, Integer.TYPE}, short[].class);
        if (proxy.isSupported) {
            return (short[]) proxy.result;
        } else {
            Preconditions.checkArgument(isNotEmpty(array), "Number array must not empty !");
            short tmp = array[array1Index];
            array[array1Index] = array[array2Index];
            array[array2Index] = tmp;
            return array;
        }
    }
}
