/*
 * Downloads URLs into a cache folder, on external storage when it is mounted and in the app cache
 * otherwise. Each file is named by the MD5 of its URL, so a later request reads the file instead
 * of the network. download returns a file Uri and records the absolute path in uriSet.
 * getXMLInputStream fetches the same way and returns a stream over the file.
 */
package cn.garmevio.interphotohd.down.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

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
	 * Static, so it gathers paths from every instance and every cache folder.
	 */
	public static HashSet<String> uriSet= new HashSet<String>();
	public DownloadUtils(Context mContext, String dPath){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cacheDir = new File(Environment.getExternalStorageDirectory(), "interphotohd/" + dPath);
		} else {
			cacheDir = new File(mContext.getCacheDir(), "interphotohd/" + dPath);
		}
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
	public Uri download(String path) throws Exception {
		File dFile = new File(cacheDir, MD5Utils.toMD5(path));
		// An existing file is trusted as complete; a download that fails midway removes its partial
		// copy.
		if(!dFile.exists()){
			InputStream inStream = UrlConnectionUtil.get(path);
			// The file did not exist, so append mode still starts from an empty file.
			FileOutputStream outStream = new FileOutputStream(dFile, true);
			byte[] buffer = new byte[1024];
			int len = 0;
			try {
				while((len = inStream.read(buffer)) != -1){
					outStream.write(buffer, 0, len);
				}
			} finally {
				// Both streams are closed either way; len is -1 only when the whole body was read.
				outStream.close();
				if(len != -1){
					dFile.delete();
				}
				inStream.close();
			}
		}
		Uri uri = Uri.fromFile(dFile);
		uriSet.add(dFile.getAbsolutePath());
		return uri;
	}
	/**
	 * The caller owns the returned stream and must close it.
	 */
	public InputStream getXMLInputStream(String url) throws Exception{
		File dFile = new File(cacheDir, MD5Utils.toMD5(url));
		if(!dFile.exists()){
			Log.i("stone", "----xml---not---dFile.exists()");
			InputStream inStream = UrlConnectionUtil.get(url);
			FileOutputStream outStream = new FileOutputStream(dFile, true);
			byte[] buffer = new byte[1024];
			int len = 0;
			try {
				while((len = inStream.read(buffer)) != -1){
					outStream.write(buffer, 0, len);
				}
			} finally {
				outStream.close();
				if(len != -1){
					dFile.delete();
				}
				inStream.close();
			}
			return new FileInputStream(dFile);
		}
		Log.i("stone", "-----xml--dFile.exists()" + dFile.getAbsolutePath());
		return new FileInputStream(dFile);
	}
	
	/**
	 * Wraps a stream so that skip keeps going until n bytes are skipped or the stream ends.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}
		/**
		 * When in.skip returns 0, one byte is read to tell a stall from the end. For example,
		 * n=10: in.skip gives 4, then 0, then read gets a byte, so the total is 5 and the loop
		 * goes on. It returns less than n only at end of stream.
		 */
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int bytes = read();
					if (bytes < 0) {
						break;
					} else {
						bytesSkipped = 1;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
