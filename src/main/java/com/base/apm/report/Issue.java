/*
 * Plain holder for an issue's type, tag and extra key-value data; toString prints all three, which
 * is the form the default listener logs.
 */
package com.base.apm.report;

import java.util.Map;

/**
 * 插件发现的一个问题：类型、标签与附带数据
 */
public class Issue {
    private int type;
    private String tag;
    private Map<String, String> extensions;

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    @Override
    public String toString() {
        return "Issue{type=" + type + ", tag=" + tag + ", extensions=" + extensions + "}";
    }
}
