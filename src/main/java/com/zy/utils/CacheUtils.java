package com.zy.utils;

import java.io.File;
import java.util.Locale;

/** The size of a cache folder as a short text. */
public class CacheUtils {

	/** "0B", "12.3KB" or "4.5MB" for all files under dirPath (0B when it does not exist). */
	public static String getCacheSize(String dirPath) {
		long size = size(new File(dirPath));
		if (size < 1024) {
			return size + "B";
		}
		return size < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", size / 1024.0)
				: String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
	}

	static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += size(child);
		}
		return size;
	}
}
