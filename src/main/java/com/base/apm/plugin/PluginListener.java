/*
 * Receives each issue a plugin reports.
 */
package com.base.apm.plugin;

import com.base.apm.report.Issue;

/**
 * 接收插件发现的问题
 */
public interface PluginListener {
    void onReportIssue(Issue issue);
}
