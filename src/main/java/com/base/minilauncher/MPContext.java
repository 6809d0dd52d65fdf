/*
 * Static holder for the application context, set by MPLauncher.launch.
 */
package com.base.minilauncher;

import android.content.Context;

public class MPContext {

    public static Context CONTEXT;

};
