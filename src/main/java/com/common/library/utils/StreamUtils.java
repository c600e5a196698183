package com.common.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /** Reads the whole stream in the given charset and closes it; null on a read error. */
    public static String readString(InputStream is, String charset) {
        if (is == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) out.write(buf, 0, n);
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(is);
        }
    }
}
