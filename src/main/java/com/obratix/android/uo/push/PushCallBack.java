package com.obratix.android.uo.push;

import android.os.Bundle;

/**
 * The game's push callback: a tapped notification's data.
 */
public interface PushCallBack {
    void onNotificationMessageClicked(Bundle bundle);
}
