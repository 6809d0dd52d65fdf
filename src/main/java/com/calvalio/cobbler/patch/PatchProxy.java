package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Called at the top of each patchable method: hands the call to the class's redirect when a
 * patch takes it, otherwise answers "not supported" so that the method's own body runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect == null) {
            return result;
        }
        String methodKey = String.valueOf(methodNumber);
        Object[] callArgs = args == null ? new Object[0] : args;
        if (!isStatic) {
            callArgs = java.util.Arrays.copyOf(callArgs, callArgs.length + 1);
            callArgs[callArgs.length - 1] = thiz;
        }
        if (redirect.isSupported(methodKey, callArgs)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodKey, callArgs);
        }
        return result;
    }
}
