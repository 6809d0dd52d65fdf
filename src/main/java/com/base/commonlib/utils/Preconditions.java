package com.base.commonlib.utils;

public class Preconditions {

    /**
     * Throws IllegalArgumentException with the message when the expression is false.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
