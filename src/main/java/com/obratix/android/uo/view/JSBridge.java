/*
 * Exposes methods to a WebView's JavaScript that turn the page's close request into a result for
 * the host activity. protocolToastType, fixed at construction, selects which code is pushed to
 * ProtocolObserver and whether agreement is recorded through DeviceUtil. finishWithJson reads the
 * "type" and "skip" fields of a JSON object; close forwards to it. Most paths finish the activity;
 * a decline can instead close every activity in the task and exit the process.
 */
package com.obratix.android.uo.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.utils.LogUtils;

import org.json.JSONObject;

public class JSBridge {
    private Activity mActivity;
    private int protocolToastType = -1;
    public JSBridge(Activity activity, int protocolToastType) {
        this.mActivity = activity;
        this.protocolToastType = protocolToastType;
    }

    public static final int JSBRIDGE_FINISH = 0x3E9;

    @JavascriptInterface
    public void onJsDomReady() {
    }

    @JavascriptInterface
    public void finishWithJson(String json) {
        // Null or empty input just finishes, and so does "{}", in both cases without notifying the
        // observer.
        if (!TextUtils.isEmpty(json)) {
            if (TextUtils.equals(json, "{}")) {
                Logger.e("finish-1");
                finish();
            } else {
                try {
                    JSONObject rp = new JSONObject(json);
                    // optInt returns 0 for a missing field, so {"skip":0} is treated as a decline
                    // (type 0).
                    int type = rp.optInt("type");
                    int skip = rp.optInt("skip");
                    // skip takes precedence over type. With skip 1 and protocolToastType 1,
                    // agreement is recorded and 129 is sent; type 2 sends 130; any other type
                    // sends -1.
                    if (skip == 1) {
                        if (protocolToastType == 1) {
                            Logger.d("setAgreePrivacyPolicy");
                            DeviceUtil.getInstance(mActivity).setAgreePrivacyPolicy();
                            ProtocolObserver.getInstance().updateValue(129);
                        } else if (protocolToastType == 2) {
                            ProtocolObserver.getInstance().updateValue(130);
                        } else {
                            ProtocolObserver.getInstance().updateValue(-1);
                        }
                        Logger.e("finish-2");
                        finish();
                        return;
                    }
                    // For an accept, protocolToastType 1 records agreement and sends 1, 2 sends 2,
                    // 3 sends 3, and any other value sends -1.
                    if (type == 1) {
                        if (protocolToastType == 1) {
                            Logger.d("setAgreePrivacyPolicy");
                            DeviceUtil.getInstance(mActivity).setAgreePrivacyPolicy();
                            ProtocolObserver.getInstance().updateValue(1);
                        } else if (protocolToastType == 2) {
                            ProtocolObserver.getInstance().updateValue(2);
                        } else if(protocolToastType == 3){
                            LogUtils.i("UA::发送update消息");
                            ProtocolObserver.getInstance().updateValue(3);
                        } else {
                            ProtocolObserver.getInstance().updateValue(-1);
                        }
                        Logger.e("finish-3");
                        finish();
                    } else if (type == 0) {
                        // For toast type 3, a decline only closes this activity and nothing is
                        // sent to the observer.
                        if(protocolToastType == 3){
                            mActivity.finish();
                            return;
                        }
                        // Declining the protocol closes the whole app
                        try{
                            mActivity.finishAffinity();
                            // The exit is posted 600 ms after finishAffinity instead of running at
                            // once; if setting this up throws, the process exits with status 1
                            // straight away.
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.i("finish-----1");
                                    System.exit(0);
                                }
                            }, 600);
                        }catch(Exception e){
                            LogUtils.i("finish-----2");
                            e.printStackTrace();
                            System.exit(1);
                        }

                    } else if (type == 3) {
                        Logger.e("finish-4");
                        finish();
                    }
                } catch (Throwable e) {
                    Logger.e("finish-5");
                    finish();
                }
            }
        } else {
            Logger.e("finish-6");
            finish();
        }
    }

    @JavascriptInterface
    public void close(String json) {
        LogUtils.i("UA.close::json=" + json);
        finishWithJson(json);
    }

    private void finish() {
        Logger.e("finish-7");
        mActivity.finish();
    }
}
