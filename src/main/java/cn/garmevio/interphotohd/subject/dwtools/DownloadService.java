/*
 * Gets a Down for a list URL by fetching the XML through DownloadUtils, which reads a cached copy
 * if one exists, and parsing it with DownItemXmlPaser.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.content.Context;

import java.io.InputStream;

public class DownloadService {

	private Context context;
	private String filePath;

	/**
	 * @param context
	 * @param filePath
	 *            缓存路径
	 */
	public DownloadService(Context context, String filePath) {
		this.context = context;
		this.filePath = filePath;
	}

	public Down getDown(String url) throws Exception {
		DownloadUtils download = new DownloadUtils(context, filePath);
		InputStream inStream = download.getXMLInputStream(url);
		return DownItemXmlPaser.paser(inStream);
	}
}
