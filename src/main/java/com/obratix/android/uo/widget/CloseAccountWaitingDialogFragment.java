/*
 * Shows a dialog telling the user their account is waiting to be closed, with the time the closure
 * was requested and a live countdown to the closure time. initFragmentView fills a string-resource
 * template through assembleTips, then starts a one-second Timer. Its task lowers the shared
 * diffTime and posts text updates to the main thread. The continue button asks ObraTixProxyHelper
 * to cancel the closure and reports either outcome through the UserListener, while the logout
 * button ends the app process. mUser is set only by the two-argument constructor, so it must be
 * used before initFragmentView runs.
 */
package com.obratix.android.uo.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obratix.android.proxy.R;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CloseAccountWaitingDialogFragment extends BaseDialogFragment {
    private UserListener mListener;  //登录的监听事件
    private User mUser;

    private TextView contentTv, continueTv, logoutTv;

    private Timer timer;
    private Handler mHandler;
    /**
     * Milliseconds left until closure. It is written on the Timer thread and read on the main
     * thread by posted runnables and by onFailed.
     */
    private long diffTime;
    private String tips;
    private String formatApplyTime;
    private boolean time;

    public CloseAccountWaitingDialogFragment(UserListener listener, User user) {
        mListener = listener;
        mUser = user;
    }

    public CloseAccountWaitingDialogFragment() {
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime rather than through a generated R constant.
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(),
                "bsgame_uo_account_unregister_waiting"), container, false);
    }

    @Override
    public void initFragmentView() {
        // The view ids are found by name, but the click handler compares them against R.id
        // constants, so both must resolve to the same ids.
        contentTv = (TextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_content"));
        continueTv = (TextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_continue"));
        logoutTv = (TextView) rootView.findViewById(com.gs.base.utils.ResourceUtil.getId(getActivity(), "bsgame_account_unregister_waiting_logout"));

        continueTv.setOnClickListener(clickListener);
        logoutTv.setOnClickListener(clickListener);

        int resouceId = com.gs.base.utils.ResourceUtil.getStringId(getActivity(), "bsgame_string_account_unregister_waiting_content");
        tips = getResources().getString(resouceId);

        // Produces text with Chinese unit labels after the year, month, day, hour, minute and
        // second.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");

        // A TimerTask runs on the Timer's own background thread, so text updates are posted
        // through this main-looper Handler.
        mHandler = new Handler(Looper.getMainLooper());
        timer = new Timer(); //定时器
        try {
            // apply_time is in seconds; multiplying by 1000L gives milliseconds for Date and does
            // the arithmetic in long.
            formatApplyTime = simpleDateFormat.format(new Date(mUser.apply_time * 1000L));
            // For example, a close_time 90061 seconds after server_time gives 90061000 ms, which
            // is shown as 1天1时1分1秒.
            diffTime = (mUser.close_time - mUser.server_time) * 1000L;
            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));


            // The first tick comes one second after the initial text is set. After that, each
            // second subtracts 1000 ms locally instead of asking the server for the time again.
            timer.schedule(timerTask, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops further ticks. Clearing the Handler drops setText runnables
        // that are already queued, so none of them run against the discarded views.
        if (timer != null) {
            timer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Each placeholder is replaced only if it is present, so a template without placeholders comes
     * back unchanged.
     */
    private String assembleTips(String resource, String replace, String countdown) {
        if (resource.contains("{APPLY_TIME}")) {
            resource = resource.replace("{APPLY_TIME}", replace);
        }
        if (resource.contains("{COUNTDOWN}")) {
            resource = resource.replace("{COUNTDOWN}", countdown);
        }
        return resource;
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == R.id.bsgame_account_unregister_waiting_continue) {
                ObraTixProxyHelper
                        .cancelUnregisterAccount(getActivity(), mUser.user_token, new CallbackListener() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                ToastUtil.showToast(getActivity(), "已撤销注销申请，请重新登录");

                                // The dialog is dismissed first. A successful cancellation is
                                // still reported through onLoginFailed, with a fixed message and
                                // code, so the listener never receives a User here.
                                dismiss();
                                ObraTixError error = new ObraTixError();
                                error.setErrorMessage("已撤销注销申请，请重新登录");
                                error.setErrorCode(500109);
                                mListener.onLoginFailed(error);
                            }

                            @Override
                            public void onFailed(ObraTixError response) {
                                // The toast depends on whether the local countdown has reached
                                // zero. In both cases the dialog stays open and the server's error
                                // is passed on.
                                if (diffTime <= 0) {
                                    ToastUtil.showToast(getActivity(), "账号注销成功，请重新登录");
                                } else {
                                    ToastUtil.showToast(getActivity(), "撤销注销申请失败!");
                                }
                                mListener.onLoginFailed(response);
                            }
                        });

            } else if (v.getId() == R.id.bsgame_account_unregister_waiting_logout) {

                try {
                    // finishAffinity closes this activity and the ones below it in the task. About
                    // 600 ms later the posted runnable calls System.exit(0), and the Handler runs
                    // it on the clicking thread's looper.
                    getActivity().finishAffinity();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.i("finish-----1");
                            System.exit(0);
                        }
                    }, 600);
                } catch (Exception e) {
                    LogUtils.i("finish-----2");
                    e.printStackTrace();
                    // If finishing throws, the process exits at once with status 1.
                    System.exit(1);
                }

            }
        }
    };

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            diffTime = diffTime - 1000;
            // Once the countdown reaches zero, a fixed all-zero string is shown instead of
            // computed parts. The timer keeps ticking until onDestroyView.
            if (diffTime <= 0) {
                time = true;
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, "00天00时00分00秒"));
                        }
                    });
                }
            } else {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // diffTime is read when this runnable runs on the main thread, which
                            // may be after another tick has lowered it.
                            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));
                        }
                    });
                }
            }
        }
    };

    /**
     * Divides by a day, an hour, a minute and a second in turn, carrying each remainder down. The
     * parts are not zero-padded, unlike the fixed zero string.
     */
    private String countDownTime(long diffTime) {
        long day = diffTime / (1000 * 60 * 60 * 24);
        long difHour = diffTime - day * (1000 * 60 * 60 * 24);

        long hour = difHour / (1000 * 60 * 60);
        long difMin = difHour - hour * (1000 * 60 * 60);

        long min = difMin / (1000 * 60);
        long difSec = difMin - min * (1000 * 60);

        long sec = difSec / 1000;

        return day + "天" + hour + "时" + min + "分" + sec + "秒";

    }
}
