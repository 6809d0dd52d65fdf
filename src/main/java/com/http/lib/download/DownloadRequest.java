package com.http.lib.download;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One download: the url, the target directory and file name, extra headers and the task id.
 * Each request gets a new unique task id unless the caller sets one.
 */
public class DownloadRequest implements Cloneable {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    public String url;
    public String fileName;
    public String filePath;
    public long taskId = NEXT_ID.incrementAndGet();
    public Map<String, String> headers;
    public boolean isBackground;

    @Override
    public DownloadRequest clone() {
        try {
            return (DownloadRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder filePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
