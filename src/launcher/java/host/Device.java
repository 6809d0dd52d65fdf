/*
 * Runs an Android app inside Robolectric as a text console driven from standard input. run() gives
 * the active network link properties, starts the first activity, then reads one command per line.
 * After each command, settle() runs the main looper while follow() mirrors the app's activity
 * starts and finishes onto a stack of controllers and pages() completes WebView loads. show() then
 * prints any new toast and the visible text of the front window. The controller stack, the stopped
 * set, the loaded-URL map and the toast count are state shared across these calls, and top() and
 * root() both read the stack's last entry.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The device under Robolectric: Robolectric creates the Application from the manifest; this
 * starts the first activity, runs the main looper, follows the activities the app starts and
 * finishes, and after each command from standard input prints the visible text of the screen in
 * front (the top dialog, else the top activity). Run through {@link Launcher}, not as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    /**
     * System property that run() reads to pick the first activity: "demo" selects the demo game
     * activity, and any other value or none selects the splash activity.
     */
    static final String START = "host.start";

    /**
     * Controllers of the live activities in start order; the last entry is the activity in front,
     * which top(), follow() and shot() rely on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Writes straight to file descriptor 1 in UTF-8 with autoflush, whatever System.out points to,
     * so each line reaches the reader at once.
     */
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true,
            StandardCharsets.UTF_8);
    /**
     * Activities that follow() stopped because an opaque activity covered them; one that returns
     * to the front is restarted before it is resumed.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * Last URL for which pages() has played the load callbacks, per WebView; weak keys let
     * WebViews that are no longer referenced drop out.
     */
    private final Map<WebView, String> loaded = new WeakHashMap<>();
    /**
     * Number of toasts already handled; show() prints a toast only when Robolectric's count has
     * grown past this.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        String first = "demo".equals(System.getProperty(START))
                ? "com.obratix.uo.demo.GameActivity" : "com.uo.sdk.SplashActivity";
        // a connected device's active network has link properties (its addresses, routes, DNS)
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setLinkProperties(network.getActiveNetwork(), new LinkProperties());
        start(new Intent().setClassName(RuntimeEnvironment.getApplication(), first));
        // Lets the first activity's startup work and any activities it starts at once finish
        // before the first screen is printed.
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits off the command word: "type name hello world" gives "type" and "name hello
            // world". An empty line gives [""], which command() ignores, though the screen is
            // still reprinted.
            String[] part = line.trim().split("\\s+", 2);
            String arg = part.length > 1 ? part[1] : "";
            // quit ends the loop and run() returns, which ends the test; end of input does the
            // same.
            if (part[0].equals("quit")) {
                break;
            }
            // A failing command prints its error and stack, and the session goes on with the next
            // line.
            try {
                command(part[0], arg);
            } catch (Throwable t) {
                out.println("error: " + t);
                t.printStackTrace();
            }
            // Every command, failed or not, is followed by settling and a fresh screen dump.
            settle();
            show();
        }
    }

    private void command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "":
                break;
            case "tap":
                tap(need(find(arg), arg));
                break;
            case "type": {
                // The first word is the view key and the rest, possibly empty, is the text; the
                // text is set directly, with no key events.
                String[] p = arg.split("\\s+", 2);
                ((TextView) need(find(p[0]), p[0])).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back": {
                // Back goes to the showing dialog if there is one, else to the top activity; with
                // neither, it does nothing.
                Dialog dialog = frontDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().onBackPressed();
                }
                break;
            }
            case "wait":
                // Advances the main looper clock by the given milliseconds and runs the delayed
                // messages that fall due; a missing or non-numeric value throws
                // NumberFormatException, which run() prints.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            case "js":
                js(arg);
                break;
            case "shot":
                shot(arg);
                break;
            default:
                // Any unknown command word prints this usage line.
                out.println("commands: tap <id|text>, type <id> <text>, back, wait <ms>, "
                        + "js <interface>.<method> [args], shot <file.png>, quit");
        }
    }

    /**
     * Taps as a finger does: a down and an up at the view's centre, through the callback of the
     * window in front. A view that no touch reaches here (inside one that Robolectric leaves
     * unmeasured, such as a WebView) is clicked directly.
     */
    private void tap(View view) {
        Dialog dialog = frontDialog();
        // The events go to the window in front, so the view must belong to that window's tree, as
        // views from find() do.
        Window window = dialog != null ? dialog.getWindow() : top().getWindow();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a 100x40 view at (20, 300) is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = window.getDecorView();
        // The point must lie inside the decor view, and every view from the target up to the decor
        // must have a nonzero size; if not, performClick() is used instead.
        boolean reachable = x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight();
        for (View v = view; reachable && v != root; v = (View) v.getParent()) {
            reachable = v.getWidth() > 0 && v.getHeight() > 0;
        }
        if (!reachable) {
            view.performClick();
            return;
        }
        // Both events share one down time, as a single gesture does, and each is recycled after
        // dispatch.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            window.getCallback().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Calls a method of a JavaScript interface object that the WebView in front registered. */
    private void js(String arg) throws Exception {
        // The name is split at its last dot, so "App.show 3 true" gives interface "App", method
        // "show" and argument text "3 true"; a name with no dot makes substring throw, and run()
        // reports that.
        String[] p = arg.split("\\s+", 2);
        int dot = p[0].lastIndexOf('.');
        // Uses the first WebView found depth-first in the front window.
        WebView web = (WebView) need(first(root(), WebView.class), "WebView");
        Object bridge = need(shadowOf(web).getJavascriptInterface(p[0].substring(0, dot)), p[0]);
        // Invokes the first declared method with that name in getDeclaredMethods order; overloads
        // are not told apart by their parameters.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(p[0].substring(dot + 1))) {
                int n = m.getParameterCount();
                // The text is split into at most n pieces, so the last parameter takes the rest of
                // the line, spaces included: for two String parameters, "a b c" gives "a" and "b
                // c". Missing arguments become empty strings.
                String[] given = n == 0 ? new String[0] : (p.length > 1 ? p[1] : "").split("\\s+", n);
                Object[] values = new Object[n];
                for (int i = 0; i < n; i++) {
                    String v = i < given.length ? given[i] : "";
                    Class<?> t = m.getParameterTypes()[i];
                    // Only int and boolean are converted; every other parameter type receives the
                    // raw String, and an empty value for an int throws NumberFormatException.
                    values[i] = t == int.class ? Integer.valueOf(v) : t == boolean.class ? Boolean.valueOf(v) : v;
                }
                // Allows methods that are not public to be called.
                m.setAccessible(true);
                Object result = m.invoke(bridge, values);
                if (m.getReturnType() != void.class) {
                    out.println("js returned: " + result);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no method " + p[0]);
    }

    /** Draws the screen: the activity, and a dialog in front over it, dimmed, in the middle. */
    private void shot(String file) throws Exception {
        View root = need(root(), "screen");
        // The canvas takes the top activity's decor size, so a dialog is centred over the full
        // screen; with no activity, the front root's own size is used.
        View under = stack.isEmpty() ? root : top().getWindow().getDecorView();
        // Each side is at least 1, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, under.getWidth()), Math.max(1, under.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Walks down from the top past translucent activities to the first opaque one, or the
        // bottom of the stack, and draws upward from there. With three activities where only the
        // top one is translucent, from stops at 1 and indexes 1 and 2 are drawn.
        int from = stack.size() - 1;
        while (from > 0 && translucent(stack.get(from).get())) {
            from--;
        }
        for (int i = Math.max(from, 0); i < stack.size(); i++) {
            stack.get(i).get().getWindow().getDecorView().draw(canvas);
        }
        // Only when a dialog is in front: everything below is dimmed with translucent black, then
        // the dialog's decor is drawn centred.
        if (root != under) {
            canvas.drawColor(0x99000000);
            // A 1080x1920 screen with a 900x600 dialog translates by (90, 660).
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("saved " + file);
    }

    private static boolean translucent(Activity activity) {
        // Reads windowIsTranslucent from the activity's theme, false when it is unset; the
        // TypedArray is recycled in finally.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /** Runs the main looper until the app's own threads and the main looper have been quiet a while. */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Stops once 500 ms pass with nothing new, or after 10 s in total, whichever comes first.
        long quiet = System.currentTimeMillis(), end = quiet + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 500) {
            try {
                // Runs every message now due; an exception from app code is printed and the loop
                // continues.
                main.idle();
                // The non-short-circuit | makes pages() run even when follow() reported a change;
                // either change resets the quiet timer.
                if (follow() | pages(root())) {
                    quiet = System.currentTimeMillis();
                }
            } catch (Throwable t) {
                out.println("crash: " + t);
                t.printStackTrace();
            }
            // Sleeps 20 ms of real time so the app's background threads can post work; anything
            // they posted leaves the looper busy and resets the timer.
            Thread.sleep(20);
            if (!main.isIdle()) {
                quiet = System.currentTimeMillis();
            }
        }
    }

    /** Starts the activities the app asked for and ends those it finished. */
    private boolean follow() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        // Drains every intent the app passed to startActivity since the last call; each one counts
        // as a change.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            // An intent with no explicit component is only reported, never started.
            if (next.getComponent() == null) {
                out.println("(leaves the app: " + next + ")");
            } else {
                // the one below pauses, and stops unless the new one lets it show through
                ActivityController<? extends Activity> below = stack.isEmpty() || top().isFinishing()
                        ? null : stack.get(stack.size() - 1).pause();
                // start() pushes the new activity and sets it up, popping it again if setup fails.
                start(next);
                // If the new activity failed, the old one is back on top and is resumed. Otherwise
                // the old one is stopped unless the new activity's theme is translucent, and it is
                // remembered for a later restart.
                if (below != null && top() == below.get()) {
                    below.resume();
                } else if (below != null && !translucent(top())) {
                    stopped.add(below.stop());
                }
            }
        }
        // Scans from the top down, so removing an entry doesn't shift the indexes still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).close();
                // Only when the front activity finished does the one now on top come back; an
                // activity finishing below the top is simply removed.
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                    if (stopped.remove(back)) {
                        back.restart();
                    }
                    back.resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Plays the browser engine's part: a page the app loads starts, reaches 100% and finishes. */
    private boolean pages(View v) {
        boolean changed = false;
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            // put returns the URL stored before, so the callbacks are played once for each new
            // URL; loading the same URL again does not replay them.
            if (url != null && !url.equals(loaded.put(web, url))) {
                WebViewClient client = shadow.getWebViewClient();
                // Plays onPageStarted, progress 100 to the chrome client if one is set, then
                // onPageFinished, all synchronously and in that order.
                client.onPageStarted(web, url, null);
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                client.onPageFinished(web, url);
                changed = true;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Recurses into every child and reports whether any WebView under it got a new
                // page.
                changed |= pages(((ViewGroup) v).getChildAt(i));
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            // Loads the activity class named by the intent's component and builds a controller
            // whose activity gets this intent from getIntent().
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            out.println("-> " + type.getSimpleName());
            try {
                controller.setup();
            } catch (Throwable t) {
                // A failed setup is popped from the stack, and the error is printed here rather
                // than thrown to the caller; a class that can't be found is printed the same way.
                stack.remove(controller);
                throw t;
            }
        } catch (Throwable t) {
            out.println("crash: " + t);
            t.printStackTrace();
        }
    }

    private Activity top() {
        // Precondition: the stack must not be empty, or get(-1) throws.
        return stack.get(stack.size() - 1).get();
    }

    private Dialog frontDialog() {
        // Searched from the newest entry back, skipping dialogs that are no longer showing; null
        // when none is showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Decor view of the front window: the showing dialog, else the top activity, else null.
     */
    private View root() {
        Dialog dialog = frontDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return stack.isEmpty() ? null : top().getWindow().getDecorView();
    }

    /** A view in front by id name (the app's ids, then the system's) or by its text. */
    private View find(String key) {
        View root = root();
        if (root == null) {
            return null;
        }
        // Tries the key as an id name in the app's package, then in "android"; getIdentifier gives
        // 0 when no such id exists, and only views under the front root are found.
        for (String pkg : new String[]{root.getContext().getPackageName(), "android"}) {
            int id = root.getResources().getIdentifier(key, "id", pkg);
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return byText(root, key);
    }

    /**
     * Depth-first, parent before children: the first shown TextView whose whole text equals the
     * key wins, so "OK" does not match "OK!".
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the given type, the starting view included; null
     * when there is none.
     */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns a null lookup into an IllegalArgumentException naming what was sought, which run()
     * prints as the command's error.
     */
    private static <T> T need(T value, String what) {
        if (value == null) {
            throw new IllegalArgumentException("not found: " + what);
        }
        return value;
    }

    private void show() {
        // Only toasts shown since the last call are noticed, and of those only the latest is
        // printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            if (text == null && view != null) {
                // a toast shown as a view of its own
                TextView t = first(view, TextView.class);
                text = t == null ? null : t.getText().toString();
            }
            out.println("toast: " + text);
        }
        Dialog dialog = frontDialog();
        View root = root();
        String name = stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName();
        // The header names the top activity, as "== X ==" or "== dialog over X ==".
        out.println("== " + (root == null ? "(no screen)" : dialog != null ? "dialog over " + name : name) + " ==");
        if (root != null) {
            print(root);
        }
        // A blank line ends each screen dump.
        out.println();
    }

    private void print(View v) {
        // A hidden view and its whole subtree are skipped.
        if (!v.isShown()) {
            return;
        }
        // Only views with a positive id are given a name, and name() can still return null.
        String id = v.getId() > 0 ? name(v) : null;
        if (v instanceof WebView) {
            out.println("(web page " + shadowOf((WebView) v).getLastLoadedUrl() + ")");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty EditText shows its hint in parentheses, which reads "(null)" when it has no
            // hint.
            String text = t.getText().length() == 0 && v instanceof EditText ? "(" + t.getHint() + ")" : t.getText().toString();
            // A TextView is printed if it has text, or if it is clickable with a named id. The
            // [id] prefix appears only for clickable views and EditTexts, giving lines such as
            // "[login] Sign in".
            if (!text.isEmpty() || id != null && v.isClickable()) {
                out.println((id != null && (v.isClickable() || v instanceof EditText) ? "[" + id + "] " : "") + text);
            }
        } else if (id != null && v.isClickable()) {
            out.println("[" + id + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String name(View v) {
        try {
            // Resource entry name of the view's id; an id that is not a resource makes
            // getResourceEntryName throw NotFoundException, a RuntimeException, so null is
            // returned.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
