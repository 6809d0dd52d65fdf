package com.base.router.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the router library: a fixed route table from path to activity, string extras,
 * field injection through the generated {@code <Target>$$Router$$Autowired} classes, and the
 * found / lost / arrival callbacks. No services or interceptors are registered.
 */
public final class Router {

    private static final Router INSTANCE = new Router();

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/gsc_web/ContainerActivity", "com.calvalio.webcontainer.outer.WebContainerActivity");
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Runs the target's generated injector, if it has one.
     */
    public void inject(Object target) {
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$Router$$Autowired")
                    .newInstance()).inject(target);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Services by type: none are registered.
     */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        String target = ROUTES.get(postcard.getPath());
        if (target == null) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        Context from = context != null ? context : currentApplication();
        Intent intent = new Intent().setClassName(from, target).putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return null;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
