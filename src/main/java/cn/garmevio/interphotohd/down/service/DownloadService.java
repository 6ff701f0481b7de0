/*
 * Downloads the description XML at a URL through DownloadUtils, passing the given path through,
 * and parses it into a Down with DownItemXmlPaser.
 */
package cn.garmevio.interphotohd.down.service;

import android.content.Context;

import cn.garmevio.interphotohd.down.model.Down;
import cn.garmevio.interphotohd.down.util.DownItemXmlPaser;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;

import java.io.InputStream;

public class DownloadService {
	private Context context;
	private String filePath;
	public DownloadService(Context context,String filePath) {
		this.context = context;
		this.filePath=filePath;
	}

	public Down getDown(String url) throws Exception {
		DownloadUtils download = new DownloadUtils(context,filePath);
		// The stream goes straight to the parser, and this method does not close it.
		InputStream inStream = download.getXMLInputStream(url);
		return DownItemXmlPaser.paser(inStream);
	}

}
