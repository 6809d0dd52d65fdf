/*
 * Carries one unit of work for the tracking pipeline: an action type and, optionally, the record
 * it applies to. Producers put it on the queue, and the handler's switch on the type decides what
 * happens to the record.
 */
package com.base.trackingdata.mq;

import com.base.trackingdata.storage.database.BaseBean;

import java.io.Serializable;

/**
 * 事件消息
 */
public class EventMessage implements Serializable {
    /**
     * 只写入本地
     */
    public static final int TYPE_ONLY_WRITE = 1;
    /**
     * 仅供上报
     */
    public static final int TYPE_REPORT_LOCAL = 2;
    /**
     * 写入本地并上报
     */
    public static final int TYPE_WRITE_AND_REPORT = 3;

    /**
     * Both constructors overwrite this default, so it only matters if a subclass or reflection
     * skips them.
     */
    private int type = TYPE_WRITE_AND_REPORT;
    private BaseBean baseBean;

    /**
     * Suits the report-only type, whose handling never reads the record; any other type built this
     * way leaves the record null.
     */
    public EventMessage(int action) {
        this.type = action;
    }

    public EventMessage(int action, BaseBean baseBean) {
        this.type = action;
        this.baseBean = baseBean;
    }
    public int getType() {
        return type;
    }

    public void setType(int typeInfo) {
        this.type = typeInfo;
    }

    public BaseBean getBaseBean() { return baseBean; }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

}
