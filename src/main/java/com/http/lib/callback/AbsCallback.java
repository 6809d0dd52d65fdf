/*
 * Default Callback whose eight hooks (start, success, async success, error, finish, upload and
 * download progress, line switching) do nothing. Subclasses override only the ones they need, plus
 * convertResponse, which is left to them. Each hook first offers the call to PatchProxy. It
 * returns whether or not a patch ran, so with no patch the hook is a no-op.
 */
package com.http.lib.callback;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;

/**
 * Because the class is abstract, it need not implement convertResponse from Callback; every
 * concrete subclass must.
 */
public abstract class AbsCallback<T> implements Callback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void onSuccess(Request request, T t) {
        if (PatchProxy.proxy(new Object[]{request, t}, this, changeQuickRedirect, false, 628, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void onSuccessAsync(Request request, T t) {
        if (PatchProxy.proxy(new Object[]{request, t}, this, changeQuickRedirect, false, 629, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void onError(Request request, HttpException httpException) {
        if (PatchProxy.proxy(new Object[]{request, httpException}, this, changeQuickRedirect, false, 630, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void uploadProgress(int progress) {
        // The int is boxed to fit the Object[] arguments. Integer.TYPE in the Class[] still
        // describes the parameter as a primitive int, so a patch matches this exact signature.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 632, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void downloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress)}, this, changeQuickRedirect, false, 633, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void switchLines(List<String> list, SwitchState state) {
        if (PatchProxy.proxy(new Object[]{list, state}, this, changeQuickRedirect, false, 634, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
            return;
        }
    }
}
