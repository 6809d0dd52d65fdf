/*
 * Turns an uncaught throwable into an issue, then passes it on to the default handler that was
 * installed before this one. The type, message and key come from the innermost cause, while the
 * stack text covers the outermost throwable with its whole cause chain.
 */
package com.base.apm.jcrash;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

class SkynetUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Earlier default handler; when it is null, nothing runs after reporting.
     */
    private Thread.UncaughtExceptionHandler originHandler;

    public SkynetUncaughtExceptionHandler(Thread.UncaughtExceptionHandler originHandler) {
        this.originHandler = originHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Map<String,String> extension = new HashMap<>();
        Throwable target = e;
        // Walk to the innermost cause: a RuntimeException wrapping an IOException reports
        // java.io.IOException.
        while(target.getCause() != null) {
            target = target.getCause();
        }

        extension.put("errorType",target.getClass().getName());
        extension.put("errorMessage",target.getMessage());
        StackTraceElement[] stackTraceElements = target.getStackTrace();
        if(stackTraceElements != null&&stackTraceElements.length > 0) {
            StackTraceElement first = stackTraceElements[0];
            // The key is the class of the frame where the root cause was thrown; it is absent when
            // there is no stack.
            extension.put("key",first.getClassName());
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter,false);
        e.printStackTrace(printWriter);
        printWriter.flush();
        String stackInfo = stringWriter.toString();
        extension.put("errorStack",stackInfo);
        Issue issue = new Issue();
        issue.setType(1);
        issue.setExtensions(extension);

        JCrashPlugin plugin = Skynet.with().getPluginByClass(JCrashPlugin.class);
        if(plugin != null) {
            plugin.onDetectIssue(issue);
        }

        if(this.originHandler != null) {
            this.originHandler.uncaughtException(t , e);
        }
    }


}
