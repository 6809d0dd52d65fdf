/*
 * A single network probe run that can be started, cancelled and asked about its state.
 */
package com.calvalio.networkprobe.action;

/**
 * 一次网络探测
 */
public interface IAction {

    int getType();

    void execute();

    void cancel();

    boolean isCanceled();

    boolean isExecuted();
}
