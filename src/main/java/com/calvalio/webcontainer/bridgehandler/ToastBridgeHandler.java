/*
 * Bridge handler that shows the text sent by the page as a short toast and then answers the page
 * with a success status.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.widget.Toast;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * 以 toast 显示 JS 传入的文字
 */
public class ToastBridgeHandler extends JSBridgeHandler {

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        ToastUtils.showToast(context, data, Toast.LENGTH_SHORT);
        // The reply is sent right after the toast is requested, with status "0" whatever the toast
        // does.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"toast success\"}");
    }
}
