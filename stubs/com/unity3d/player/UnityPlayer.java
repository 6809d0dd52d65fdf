package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: an empty view that records the activity it plays
 * in (currentActivity); no engine runs here.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void configurationChanged(Configuration newConfig) {
    }
}
