package com.base.autopathbase;

/**
 * A hot patch's entry point for one class. Every patchable class holds one in its static
 * {@code changeQuickRedirect} field; while it is null the class runs its own method bodies.
 */
public interface ChangeQuickRedirect {

    /**
     * @param methodKey the method's number within the class, as the class passes it to PatchProxy
     * @param args      the call's arguments; for an instance method the receiver is the last element
     * @return whether the patch replaces this method
     */
    boolean isSupported(String methodKey, Object[] args);

    /** Runs the patch's version of the method and returns its result (null for void). */
    Object accessDispatch(String methodKey, Object[] args);
}
