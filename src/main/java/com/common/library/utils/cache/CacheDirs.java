/*
 * Resolves one set of cache paths per process. The root is the external cache directory when
 * external storage is reported available, and the internal cache directory otherwise; caches,
 * images and crash subfolders are placed under that root. The instance is built lazily from the
 * Context given to the first getInstance call, and later contexts are ignored. Size and emptiness
 * checks cover the internal cache directory and, when available, the external one, not only the
 * chosen root.
 */
package com.common.library.utils.cache;

import android.content.Context;

import com.common.library.utils.DensityUtils2;
import com.common.library.utils.FileUtils;
import com.common.library.utils.StorageUtils;

import java.io.File;

/**
 * 应用缓存文件夹
 */
public class CacheDirs {
	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile CacheDirs instance;

	public String crashDir;
	public String rootDir;
	public String cacheDir;
	public String imagesDir;
	
	public String internalCacheDir;
	private String externalCacheDir;

	/**
	 * @param context 应用上下文
	 */
	private CacheDirs(Context context) {
		internalCacheDir = context.getCacheDir().getAbsolutePath();

		if (StorageUtils.isExternalStorageAvailable()) {
			externalCacheDir = context.getExternalCacheDir().getPath();
			rootDir = externalCacheDir;
		} else {
			rootDir = internalCacheDir;
		}

		// Only path strings are built here, and no folder is created; the File getters below wrap
		// these strings without creating anything either.
		cacheDir = rootDir + File.separator + "caches";
		imagesDir = rootDir + File.separator + "images";
		crashDir = rootDir + File.separator + "crash";
	}

	public static CacheDirs getInstance(Context context) {
		if (instance == null) {
			synchronized (CacheDirs.class) {
				if(instance == null) {
					instance = new CacheDirs(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取缓存的大小
	 * 
	 * @return 返回缓存的大小
	 */
	public String getCacheSize() {
		long size = 0;
		if (StorageUtils.isExternalStorageAvailable()) {
			size += FileUtils.getDirSize(externalCacheDir);
		}
		size += FileUtils.getDirSize(internalCacheDir);
		return DensityUtils2.formatSize(size);
	}
	
	public boolean hasCache() {
		boolean hasCache = false;
		
		if (StorageUtils.isExternalStorageAvailable()) {
			hasCache = FileUtils.hasFiles(externalCacheDir);
		}
		
		// The internal directory is checked even when the external one already has files, and
		// either one having files gives true.
		hasCache = FileUtils.hasFiles(internalCacheDir) || hasCache;
		
		return hasCache;
	}

	public File getCacheDir() {
		return new File(cacheDir);
	}

	public File getRootDir() {
		return new File(rootDir);
	}

	public File getImagesDir() {
		return new File(imagesDir);
	}

	public File getCrashDir() {
		return new File(crashDir);
	}
}
