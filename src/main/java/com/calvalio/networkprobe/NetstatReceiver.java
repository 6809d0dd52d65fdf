/*
 * Logs every broadcast it receives. For a connectivity change it also reads the network info extra
 * and logs all extras, but takes no further action.
 */
package com.calvalio.networkprobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetstatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(Constant.TAG, "[NetstatReceiver][action]" + intent.toString());

        // Only CONNECTIVITY_ACTION gets the extra logging; other actions are just logged above.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            //网络断开、连接，都会调用这里，重连这里也会调用。
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            Log.d(Constant.TAG, "[NetstatReceiver][action]" + intent.getExtras().toString());

        }
    }
}
