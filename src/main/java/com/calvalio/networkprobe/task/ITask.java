/*
 * A unit of work that runs when execute is called.
 */
package com.calvalio.networkprobe.task;

public interface ITask {

    void execute();
}
