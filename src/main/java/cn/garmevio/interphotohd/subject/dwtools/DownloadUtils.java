/*
 * Fetches URLs into a cache folder and names each file by MD5Utils.toMD5 of its URL, so a repeated
 * URL is read from disk without a network request. download returns a file Uri and records the
 * path in uriSet, while getXMLInputStream returns an open stream on the file, which the caller
 * must close. Both write into a temporary file first, delete it if copying fails, and rename it to
 * the final name afterwards.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.garmevio.interphotohd.down.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

public class DownloadUtils {

	private File cacheDir;
	/**
	 * This set is static and shared by every instance, and it keeps each cached path once however
	 * often that path is requested.
	 */
	public static HashSet<String> uriSet = new HashSet<String>();

	public DownloadUtils(Context mContext, String dPath) {

		// Uses external storage while it is mounted and the app cache otherwise; a dPath of abc
		// gives interphotohd/abc under either root.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"interphotohd" + "/" + dPath);
		} else {
			cacheDir = new File(mContext.getCacheDir(), "interphotohd" + "/"
					+ dPath);
		}
		if (!cacheDir.exists())
			cacheDir.mkdirs();

	}

	public Uri download(String path) throws Exception {
		// The name comes from the whole URL, so two URLs that differ only in their query get
		// separate files.
		File dFile = new File(cacheDir, MD5Utils.toMD5(path));
		Uri uri;
		// An existing file is reused; only a complete download is given its name.
		if (!dFile.exists()) {
			InputStream inStream = UrlConnectionUtil.get(path);
			// Written to a temporary file of its own, renamed once complete and deleted on failure.
			File tmpFile = File.createTempFile(dFile.getName(), null, cacheDir);
			FileOutputStream outStream = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[1024];
			int len = 0;

			try {
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
			} catch (Exception e) {
				tmpFile.delete();
				throw e;
			} finally {
				inStream.close();
				outStream.close();
			}
			tmpFile.renameTo(dFile);
			uri = Uri.fromFile(dFile);
			uriSet.add(dFile.getAbsolutePath());
			
			return uri;

		} else {
			uri = Uri.fromFile(dFile);
			uriSet.add(dFile.getAbsolutePath());
			return uri;

		}
	}

	public InputStream getXMLInputStream(String url) throws Exception {
		// Uses the same naming and cache as download, so once a list is fetched it is served from
		// disk while its file exists.
		File dFile = new File(cacheDir, MD5Utils.toMD5(url));
		
		if (!dFile.exists()) {
			Log.i("stone", "----xml---not---dFile.exists()");
			InputStream inStream = UrlConnectionUtil.get(url);
			File tmpFile = File.createTempFile(dFile.getName(), null, cacheDir);
			FileOutputStream outStream = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[1024];
			int len = 0;

			try {
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
			} catch (Exception e) {
				tmpFile.delete();
				throw e;
			} finally {
				inStream.close();
				outStream.close();
			}
			tmpFile.renameTo(dFile);

			return new FileInputStream(dFile);

		}
		Log.i("stone", "-----xml--dFile.exists()" + dFile.getAbsolutePath());
		return new FileInputStream(dFile);
	}

	/** skip 在底层流跳过 0 字节时改为读取一个字节，直到跳够或到达流末尾 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			// The result is below n only when the stream ends first.
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int by = read();
					if (by < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

}
