/*
 * Runs the game's main Unity activity, relaying lifecycle and system callbacks to the shared
 * GameSdkProxy singleton after the superclass handles them. A static field exposes the instance
 * between onCreate and onDestroy. Configuration changes reach Unity and the SDK after a 100 ms
 * delay. Each pause first re-runs a reflective sequence on UnityPlayer's persistent surface.
 */
package com.uo.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.obratix.android.uo.imp.GameSdkProxy;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.cygames.umamusume_activity.UmamusumeActivity;

public class CustomActivity extends UmamusumeActivity {
    /**
     * Set at the start of onCreate and cleared at the end of onDestroy, so code reading it
     * elsewhere must handle null.
     */
    public static CustomActivity customActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the reference is already set while the superclass's
        // onCreate runs.
        customActivity = this;
        super.onCreate(savedInstanceState);
        GameSdkProxy.sharedInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forwarding callback calls super first, so the SDK sees an event only after the
        // superclass has processed it.
        GameSdkProxy.sharedInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause, ahead of the superclass's own pause handling.
        TriggerPersistentUnitySurface();
        super.onPause();
        GameSdkProxy.sharedInstance().onPause(UnityPlayer.currentActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSdkProxy.sharedInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSdkProxy.sharedInstance().onRestart(UnityPlayer.currentActivity);
    }


    @Override
    protected void onStop() {
        super.onStop();
        GameSdkProxy.sharedInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSdkProxy.sharedInstance().onDestroy(UnityPlayer.currentActivity);
        // Cleared only after the SDK's onDestroy, so the reference stays valid throughout the SDK
        // teardown.
        customActivity = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSdkProxy.sharedInstance().onNewIntent(UnityPlayer.currentActivity, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameSdkProxy.sharedInstance().onSaveInstanceState(UnityPlayer.currentActivity, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdkProxy.sharedInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 延迟 0.1 秒再通知 Unity 和 SDK 配置变化
        Log.i("[BILI UO SDK Unity]", "[BILI UO SDK Unity] wait 0.1s to do onConfigurationChanged");
        // A Handler created without a Looper binds to the calling thread's looper, here the main
        // thread, so the Runnable runs there 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.i("[BILI UO SDK Unity]", "[BILI UO SDK Unity] done onConfigurationChanged after 0.1s");
                // Unity receives the captured newConfig before the SDK does.
                mUnityPlayer.configurationChanged(newConfig);
                GameSdkProxy.sharedInstance().onConfigurationChanged(UnityPlayer.currentActivity, newConfig);
            }
        }, 100);
    }

    /**
     * 运行时权限申请结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSdkProxy.sharedInstance().onRequestPermissionsResult(UnityPlayer.currentActivity, requestCode, permissions, grantResults);
    }

    /**
     * 通过反射将 Unity 的持久化 Surface 与 GL 视图重新关联，失败时忽略
     */
    public void TriggerPersistentUnitySurface() {
        // Only the five listed reflection exceptions are swallowed, so a missing field, class or
        // method leaves pause handling unaffected; other runtime exceptions propagate out of
        // onPause.
        try {
            Class<?> unityPlayerClass;
            unityPlayerClass = UnityPlayer.class;
            Field f1 = unityPlayerClass.getDeclaredField("m_PersistentUnitySurface");
            f1.setAccessible(true);
            Object m_PersistentUnitySurface = f1.get(mUnityPlayer);
            // When the player holds no persistent surface object, nothing is changed.
            if (m_PersistentUnitySurface != null) {
                Class<?> persistentSurfaceClass = Class.forName("com.unity3d.player.h");
                // getMethod only finds public members; the two methods named a are told apart by
                // parameter type, SurfaceView versus ViewGroup.
                Method unlinkFromPlayer = persistentSurfaceClass.getMethod("b", ViewGroup.class);
                unlinkFromPlayer.setAccessible(true);
                Method linkSurfaceView = persistentSurfaceClass.getMethod("a", SurfaceView.class);
                linkSurfaceView.setAccessible(true);
                Method addToPlayer = persistentSurfaceClass.getMethod("a", ViewGroup.class);
                addToPlayer.setAccessible(true);

                f1 = UnityPlayer.class.getDeclaredField("mGlView");
                f1.setAccessible(true);
                Object mGlView = f1.get(mUnityPlayer);

                // Order matters: the method bound to unlinkFromPlayer runs with the player, then
                // field c is set to null, then linkSurfaceView gets the GL view read above, and
                // finally addToPlayer gets the player again.
                unlinkFromPlayer.invoke(m_PersistentUnitySurface, mUnityPlayer);

                f1 = persistentSurfaceClass.getDeclaredField("c");
                f1.setAccessible(true);
                f1.set(m_PersistentUnitySurface, null);

                linkSurfaceView.invoke(m_PersistentUnitySurface, mGlView);
                addToPlayer.invoke(m_PersistentUnitySurface, mUnityPlayer);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
        }
    }
}
