/*
 * Computes the MD5 of a file's content by streaming it through MessageDigest. Two files with
 * identical bytes therefore give the same hash whatever their names.
 */
package com.common.library.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class ImageHashUtils {

    /** MD5 of the file's bytes in lower-case hex; "" when it cannot be read. */
    public static String computeHash(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two hex digits, giving 32 characters for the 16-byte MD5.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // A missing file or read error yields "", which callers must not take for a hash.
            return "";
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
