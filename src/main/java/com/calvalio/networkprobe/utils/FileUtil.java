/*
 * Reads and writes whole files as UTF-8 text. Both methods swallow every exception and print it
 * only in debug mode, so the read returns null and the write simply leaves the file as far as it
 * got.
 */
package com.calvalio.networkprobe.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    /**
     * Returns null when the file is missing or cannot be read.
     */
    public static String readStringFromFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read() may return fewer bytes than asked, so it loops until the buffer is full or
            // the stream ends (-1), which can happen early if the file shrank after its length was
            // taken.
            while (read < bytes.length) {
                int len = is.read(bytes, read, bytes.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            // Only the bytes actually read are decoded, so a file that shrank gives shorter text
            // rather than trailing zero characters.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
            return null;
        } finally {
            CloseableUtil.close(is);
        }
    }

    public static void writeStringToFile(String path, String content) {
        OutputStream os = null;
        try {
            // FileOutputStream replaces any existing content; a missing parent directory or a null
            // content throws inside the try and is only logged.
            os = new FileOutputStream(path);
            os.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            CloseableUtil.close(os);
        }
    }
}
