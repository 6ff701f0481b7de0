/*
 * Keeps one local copy of each video URL in the app's private files directory, named by the MD5 of
 * the URL plus ".mp4". getUri returns the path of an existing copy, or downloads the video through
 * InputStreamData first. getXMLInStream opens that file for reading and turns any failure into
 * null.
 */
package cn.garmevio.interphotohd.ad;

import android.content.Context;

import cn.garmevio.interphotohd.down.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AsyncLoadVideoService
{
	private Context context;

	public AsyncLoadVideoService(Context context)
	{
		this.context = context;
	}

	public String getUri(String url) throws Exception
	{
		String md5 = MD5Utils.toMD5(url);
		// This is the same directory and name that openFileOutput writes to in download, so a
		// finished copy is found here on the next call.
		File file = new File(this.context.getFilesDir() + "/" + md5 + ".mp4");
		if (file.exists())
			return file.getAbsolutePath();

		return download(file, url);
	}

	private String download(File file, String url) throws Exception
	{
		String path = file.getAbsolutePath();
		if (!file.exists())
		{
			InputStream inputStream = InputStreamData.getInputStreamData(url);
			// InputStreamData.getInputStreamData returns null for any HTTP status other than 200.
			if (inputStream == null)
				throw new Exception("conn exception");

			FileOutputStream fileOutputStream = this.context.openFileOutput(MD5Utils.toMD5(url) + ".mp4", Context.MODE_PRIVATE);

			int readLength = 0;

			byte[] buffer = new byte[13 * 1024];

			try {
				// readLength is -1 only once the stream has been read to its end. If a read
				// throws, readLength keeps the last count, or 0 if the first read fails, so the
				// finally block deletes the partial file.
				while ((readLength = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, readLength);
				}
			} finally {
				fileOutputStream.close();
				// A copy cut short is no video for the next call.
				if (readLength != -1)
					file.delete();
				inputStream.close();
			}
			return path;
		}
		return path;
	}

	public InputStream getXMLInStream(String url)
	{
		try
		{
			String uri = getUri(url);

			FileInputStream fileInputStream = new FileInputStream(uri);
			if (fileInputStream != null)
				return fileInputStream;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
