/*
 * Runs a full-screen splash screen that shows each image in the bs_splash asset folder in turn,
 * then hands off to the subclass through onSplashStop. onCreate sets up the window, lets an
 * optional GameSdkProxyCommonImp take over, and fills a queue with one AssetSplash per asset file,
 * all sharing one ImageView. onResume starts the chain: playSplash polls the queue, AssetSplash
 * decodes the bitmap off the main thread and runs a fade animation, and its SplashListener calls
 * playSplash again until the queue is empty. Lifecycle callbacks are forwarded to commonImp when
 * one was loaded. Nearly every method first calls PatchProxy.proxy with changeQuickRedirect and a
 * numeric id, and returns at once when the result reports isSupported, using the result's value
 * where the method returns one.
 */
package com.obratix.android.uo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ObraTixProxyHelper;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseSplashActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending images in the order getAssets().list returned them; filled only in onCreate and
     * drained one entry per playSplash call.
     */
    private Queue<AssetSplash> mSplashList = new LinkedList<AssetSplash>();
    /**
     * True while an image is loading or animating; it becomes false only when playSplash finds the
     * queue empty, so later resumes do not start a second chain.
     */
    private boolean mSplashPlaying = false;
    /**
     * Read once in onCreate, after the commonImp check, so a subclass must have set it by then for
     * it to take effect.
     */
    protected boolean notShowSplash = false;
    /**
     * Stays null unless loadGameSdkProxy returns an instance; every lifecycle forward checks for
     * null first.
     */
    protected GameSdkProxyCommonImp commonImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3778, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The window feature must be requested before any setContentView, which here happens only
        // at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The layout extends behind the system bars and the status bar is hidden.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // From API 28, short-edges mode lets the content extend into a display cutout along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        commonImp = loadGameSdkProxy();
        if (commonImp != null) {
            // Any Throwable from the report is swallowed, so the rest of onCreate still runs.
            try {
                ObraTixProxyHelper.doReport(this, "yybSplashCallback", null);
            } catch (Throwable e) {
            }
            // When onSplashCreate returns true, no view or queue is built; the empty queue then
            // makes the first onResume reach onSplashStop through playSplash.
            if (commonImp.onSplashCreate(this, savedInstanceState)) return;
        }
        // The queue is still empty here, so unless the activity is finishing by onResume,
        // playSplash calls onSplashStop a second time.
        if (notShowSplash) {
            onSplashStop();
            return;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        BSGameInfo gameInfo = BSGameInfo.getInstance();
        // Channel ids 20 and 70 stretch the image to fill the screen; all others scale it to fit
        // while keeping its aspect ratio.
        if (TextUtils.equals(gameInfo.channelId, "20") || TextUtils.equals(gameInfo.channelId, "70")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        // Channel 32 and channel 21 get fixed backgrounds, channel 21 choosing by orientation;
        // every other channel uses the overridable getBackgroundColor.
        if (TextUtils.equals(gameInfo.channelId, "32")) {
            frameLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
        } else if (TextUtils.equals(gameInfo.channelId, "21")) {
            if(isCurOriLand()){
                frameLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }else{
                frameLayout.setBackgroundColor(Color.WHITE);
            }
        } else {
            frameLayout.setBackgroundColor(getBackgroundColor());
        }
        String[] images = null;
        // An IOException leaves images null, which is handled the same as an empty folder.
        try {
            images = getAssets().list("bs_splash");
        } catch (IOException ignore) {
        }
        if (images != null && images.length != 0) {
            for (String image : images) {
                // Asset paths are relative to the assets root, so each listed name is prefixed
                // with its folder.
                mSplashList.add(new AssetSplash(imageView, "bs_splash/" + image));
            }
            // The content view is set only when there is something to show; otherwise the splash
            // ends at once with no layout.
            setContentView(frameLayout);
        } else {
            onSplashStop();
        }
    }

    /**
     * Returns null unless the patch result is supported; being protected, a subclass can override
     * it to supply its own proxy.
     */
    protected GameSdkProxyCommonImp loadGameSdkProxy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3780, new Class[]{}, GameSdkProxyCommonImp.class);
        if (result.isSupported) {
            return (GameSdkProxyCommonImp) result.result;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3782, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (commonImp != null) commonImp.onSplashActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Called once the splash sequence has nothing more to show, from the early exits in onCreate
     * or from playSplash when the queue is empty.
     */
    protected abstract void onSplashStop();

    @Override
    protected void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (commonImp != null) commonImp.onSplashDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3784, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        if (commonImp != null) commonImp.onSplashNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (commonImp != null) commonImp.onSplashPause(this);
    }

    @Override
    protected void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        if (commonImp != null) commonImp.onSplashRestart(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 3787, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        if (commonImp != null) commonImp.onSplashSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (commonImp != null) commonImp.onSplashStart(this);
    }

    @Override
    protected void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (commonImp != null) commonImp.onSplashStop(this);
    }

    @Override
    protected void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // A resume polls the next queued image only when no chain is running, so the first resume starts the chain.
        if (!isFinishing() && !mSplashPlaying) playSplash();
        if (commonImp != null) commonImp.onSplashResume(this);
    }

    /**
     * Each call consumes one queued image; the listener below calls back here when that image
     * finishes, so three assets give three plays followed by one onSplashStop.
     */
    private void playSplash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final AssetSplash splash = mSplashList.poll();
        mSplashPlaying = splash != null;
        if (splash == null) {
            onSplashStop();
        } else {
            splash.play(this, new SplashListener() {
                @Override
                public void onStop() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3742, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    playSplash();
                }
            });
        }
    }

    /**
     * Holds one asset path and the ImageView shared by every queued image, so only one image is
     * shown at a time.
     */
    private static class AssetSplash {
        public static ChangeQuickRedirect changeQuickRedirect;
        ImageView image;
        String path;

        AssetSplash(ImageView image, String path) {
            this.path = path;
            this.image = image;
        }

        void play(final Activity context, final SplashListener listener) {
            if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 3755, new Class[]{Activity.class, SplashListener.class}, Void.TYPE).isSupported) {
                return;
            }

            // Decoding runs on a background thread, while onPostExecute and the animation
            // callbacks run on the main thread where the ImageView may be touched.
            new AsyncTask<Void, Void, Bitmap>() {

                protected Bitmap doInBackground(Void... voids) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 3748, new Class[]{Void[].class}, Bitmap.class);
                    if (result.isSupported) {
                        return (Bitmap) result.result;
                    }
                    try {
                        InputStream in = context.getAssets().open(path);
                        // The inner finally closes the stream whether decoding returns or throws.
                        try {
                            return BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        LogUtils.w("decode asset image failed: " + path);
                    }
                    // Reached after an IOException; decodeStream itself also yields null when the
                    // data cannot be decoded.
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 3750, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A missing bitmap skips straight to the next queued image instead of stopping
                    // the sequence.
                    if (bitmap == null) {
                        listener.onStop();
                    } else {
                        image.setImageBitmap(bitmap);
                        Animation animation = getSplashAnimation();
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3744, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                image.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3746, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The image is hidden before moving on so the next bitmap starts
                                // from an invisible view and only appears when its own animation
                                // starts.
                                image.setVisibility(View.INVISIBLE);
                                listener.onStop();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3745, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                            }
                        });
                        image.startAnimation(animation);
                    }
                }
            }.execute();
        }

        /**
         * The set fades in from alpha 0 to 1 over 500 ms, and the fade-out begins 1500 ms after
         * start and lasts 500 ms, so each image takes about 2000 ms before onAnimationEnd fires.
         */
        Animation getSplashAnimation() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3757, new Class[]{}, Animation.class);
            if (result.isSupported) {
                return (Animation) result.result;
            }
            Animation enterAnimation = new AlphaAnimation(0, 1);
            enterAnimation.setInterpolator(new DecelerateInterpolator());
            enterAnimation.setDuration(500);
            Animation exitAnimation = new AlphaAnimation(1, 0);
            exitAnimation.setInterpolator(new AccelerateInterpolator());
            exitAnimation.setStartOffset(1500);
            exitAnimation.setDuration(500);
            // Passing false keeps each child animation's own interpolator, decelerating on entry
            // and accelerating on exit.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(enterAnimation);
            set.addAnimation(exitAnimation);
            return set;
        }

    }

     /**
      * Single callback an AssetSplash uses to tell the activity that its image is done, after a
      * decode failure or at animation end.
      */
     interface SplashListener {
        void onStop();
    }

    private boolean isCurOriLand() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3792, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Starts as landscape and becomes false only for ORIENTATION_PORTRAIT, so undefined
        // orientations or an exception still report landscape.
        boolean isLand = true;
        try {
            int ori = getResources().getConfiguration().orientation;
            if (ori != Configuration.ORIENTATION_LANDSCAPE) {
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    isLand = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLand;
    }


    /**
     * Default background for channels without a fixed color; subclasses can override this
     * protected method to change it.
     */
    protected int getBackgroundColor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3781, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return Color.WHITE;
    }
}
