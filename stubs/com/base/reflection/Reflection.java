// Stand-in for the hidden-API unsealing library: on this host no hidden-API restriction applies,
// so unseal has nothing to lift and reports success (0).
package com.base.reflection;

import android.content.Context;

public class Reflection {

    public static int unseal(Context context) {
        return 0;
    }
}
