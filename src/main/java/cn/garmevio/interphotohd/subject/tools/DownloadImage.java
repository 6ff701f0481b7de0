package cn.garmevio.interphotohd.subject.tools;

import android.content.Context;
import android.os.Environment;

import cn.garmevio.interphotohd.ad.InputStreamData;
import cn.garmevio.interphotohd.down.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;

public class DownloadImage {
	
	private File cacheDir;
	public static HashSet<String> uriSet = new HashSet<String>();
	
	public DownloadImage(Context mContext, int i) {
		cacheDir = mContext.getCacheDir();
	}

	/**
	 * When external storage is mounted, files go under interphotohd/<dPath>; otherwise they go to
	 * the app cache dir. mkdirs also creates the interphotohd folder on the first run.
	 */
	public DownloadImage(Context mContext, String dPath) {
		
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "interphotohd/" + dPath);
			if (!cacheDir.exists())
				System.out.println("mkdir in sdcard result:"+cacheDir.mkdirs());
		} else {
			cacheDir = mContext.getCacheDir();
		}
		
	}

	public String download(String url) throws Exception {
				
		String myPath ="";
		InputStream inStream;
		// The file name is the MD5 of the full URL, so one URL always maps to the same file.
		File dFile = new File(cacheDir, MD5Utils.toMD5(url));
		// 如果已经下载过了,直接复用
		if (dFile.exists()) {
			myPath = dFile.toString();		
		} else {
			inStream = InputStreamData.getRequest(url);
			FileOutputStream outStream = new FileOutputStream(dFile,true);

			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while( (len=inStream.read(buffer)) > 0 )
				{
					outStream.write(buffer, 0, len);
				}
			} catch (Exception e) {
				// A file cut short is not kept, or it would be reused as if complete.
				dFile.delete();
				throw e;
			} finally {
				inStream.close();
				outStream.close();
			}
			myPath = dFile.toString();	
		}		
		return myPath;
	}
}
