/*
 * Each key maps to a file inside the folder given to open, named by the decimal hashCode of the
 * key. put overwrites that file with the UTF-8 bytes, and getAsString reads it back through
 * StreamUtils.
 */
package com.common.library.utils.cache;

import com.common.library.utils.FileUtils;
import com.common.library.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Strings kept as files in one folder, one file per key.
 */
public class DiskCache {
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static DiskCache open(String dir) {
        // The folder is created up front and the result is ignored, so a failure shows later as
        // put returning false.
        FileUtils.createOrExistsDir(dir);
        return new DiskCache(new File(dir));
    }

    private File file(String key) {
        // For example, the key "a" (hashCode 97) is stored in the file "97". Negative hash codes
        // give names with a leading minus.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public boolean put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            // A null value throws inside the try and yields false.
            out.write(value.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            com.common.library.utils.CloseUtils.closeQuietly(out);
        }
    }

    /** The stored value, or null when the key has none. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) return null;
        try {
            // StreamUtils closes the stream itself and returns null on a read error.
            return StreamUtils.readString(new FileInputStream(f), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
