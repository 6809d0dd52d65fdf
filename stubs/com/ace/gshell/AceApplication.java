package com.ace.gshell;

import android.app.Application;

/**
 * Stand-in for the anti-cheat shell's Application base class: a plain Application (no protection
 * runs here).
 */
public class AceApplication extends Application {
}
