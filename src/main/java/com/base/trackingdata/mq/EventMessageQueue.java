/*
 * Single FIFO buffer between producers and the looper thread: put stores a message and signals the
 * looper, and take hands one back per signal.
 */
package com.base.trackingdata.mq;

import java.util.concurrent.LinkedBlockingDeque;

/**
 *  使用双端阻塞队列
 */
public class EventMessageQueue {

    /**
     * The deque has no capacity bound, so put does not wait for space.
     */
    private final LinkedBlockingDeque<EventMessage> deque = new LinkedBlockingDeque<>();

    private static EventMessageQueue mInstance;

    public static synchronized EventMessageQueue getInstance() {
        if (mInstance == null) mInstance = new EventMessageQueue();
        return mInstance;
    }

    private EventMessageQueue() { }

    /**
     * 消息入队，并通知Looper处理
     */
    public void put(EventMessage eventMessage){
        try{
            this.deque.put(eventMessage);
            // The signal is sent only after the element is in, so the matching take finds it.
            EventMessageLooper.getInstance().sendMessage();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在HandlerThread执行，队列为空时返回null
     */
    EventMessage take(){
        try{
            // Only the looper thread takes, so a non-empty check cannot be undone before take, and
            // take does not block.
            return deque.isEmpty() ? null : deque.take();
        } catch (Exception e){
            return null;
        }
    }
}
