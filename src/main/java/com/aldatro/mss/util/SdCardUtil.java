package com.aldatro.mss.util;

import android.os.Environment;

/**
 * Whether external storage can be written.
 */
public class SdCardUtil {
	public static boolean hasSdcard() {
		// True only when storage is mounted read-write; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
