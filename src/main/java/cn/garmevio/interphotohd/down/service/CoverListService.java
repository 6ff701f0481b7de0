/*
 * Fetches a magazine cover list as XML through DownloadUtils and parses it into a Cover with
 * XmlPaser. The yue argument chooses between the plain list URL and the one with week=1.
 */
package cn.garmevio.interphotohd.down.service;

import android.content.Context;

import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.util.XmlPaser;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;

public class CoverListService {
	private Context context;

	private  static final String GET_COVER_URL="http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_list.php";
	private  static final String GET_COVER_ZHOUKAN_URL="http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_list.php?week=1";
	private  static final String GET_NEW="http://img.magazine.example/mtmpfile/food_iphone/magazine/get_last_mgz_info.php";
	
	public CoverListService(Context context) {
		this.context = context;
	}

	/**
	 * yue equal to 1 chooses the URL without week=1, and any other value adds week=1.
	 */
	public Cover getCover(String startrecode,String showrecode,int yue)
			throws Exception {
		String path = "";
		if(yue==1){
			path=GET_COVER_URL;
		}else{
			path=GET_COVER_ZHOUKAN_URL;
		}
		// "cover" goes where the other callers pass an isbn.
		DownloadUtils download = new DownloadUtils(context,"cover");
		InputStream inStream = download.getXMLInputStream(path);
		// The stream is closed in finally whether parsing returns or throws.
		try {
			return XmlPaser.paser(inStream);
		} finally {
			inStream.close();
		}
	}


	/**
	 * Reads 1024-byte chunks until read returns -1 and decodes each chunk separately with the
	 * default charset. An empty stream yields an empty string.
	 */
	public String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}
}
