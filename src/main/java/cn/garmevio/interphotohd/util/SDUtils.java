package cn.garmevio.interphotohd.util;

import android.os.Environment;

import java.io.File;

/**
 * Whether the external storage directory can be written, checked once when the class is loaded.
 */
public class SDUtils {
	public static boolean isSDAvailable;

	static {
		boolean writable = false;
		try {
			File dir = Environment.getExternalStorageDirectory();
			// A missing directory, or one the app may not write, counts as no card.
			writable = dir != null && dir.exists() && dir.canWrite();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set once per process, so a card mounted or removed later is not seen. Any exception
		// leaves it false.
		isSDAvailable = writable;
	}
}
