/*
 * File checks and operations on paths: existence, directory creation, deletion, size, listing and
 * copying. Most methods accept a null path and answer false, 0 or -1 instead of throwing.
 * deleteDir and getDirSize walk the tree recursively, and copyFile streams through an 8 KB buffer,
 * closing both ends with CloseUtils.
 */
package com.common.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && isFileExists(new File(path));
    }

    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static boolean fileExists(String path) {
        return isFileExists(path);
    }

    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        // An existing plain file at the path counts as failure; otherwise mkdirs creates any
        // missing parents too.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // A path that does not exist counts as deleted, while a directory is never removed here
        // and gives false.
        return !file.exists() || (file.isFile() && file.delete());
    }

    public static boolean removeFile(File file) {
        return file != null && deleteFile(file.getPath());
    }

    /** Deletes the directory with everything in it; true when nothing is left. */
    public static boolean deleteDir(String path) {
        if (path == null) return false;
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete removes only empty directories. Their own
            // results are ignored, and the final exists check decides the answer.
            for (File child : children) deleteRecursively(child);
        }
        // For a plain file listFiles returns null, so it reaches this delete directly.
        return !file.exists() || file.delete();
    }

    public static long getDirSize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        // A path that does not exist is neither a file nor listable, so it adds 0.
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += size(child);
        }
        return total;
    }

    public static boolean hasFiles(String path) {
        if (path == null) return false;
        String[] names = new File(path).list();
        // list returns null for a non-directory or an unreadable one, which is treated like an
        // empty folder.
        return names != null && names.length > 0;
    }

    public static long getFileLength(String path) {
        // -1 marks a missing file, because 0 is the valid length of an empty one.
        return isFileExists(path) ? new File(path).length() : -1;
    }

    /** The file's size as text ("1.2MB"); empty when there is no such file. */
    public static String getFileSize(String path) {
        long len = getFileLength(path);
        return len < 0 ? "" : DensityUtils2.formatSize(len);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExists(srcPath) || destPath == null) return false;
        File dest = new File(destPath);
        // Parent folders are created so the copy can go to a new location; an existing destination
        // file is overwritten.
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            // true is returned once every byte is written; errors while closing in finally are not
            // reported.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
    }
}
