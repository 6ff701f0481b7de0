/*
 * Fetches one page of magazine covers and parses it into a Cover. getCover picks the monthly list
 * URL when yue is 1 and the weekly one otherwise, adds the startrecode and showrecode paging
 * parameters, and downloads the XML through DownloadUtils. It then passes the stream to XmlPaser
 * and closes the stream even when parsing throws. inputStream2String is a separate helper that
 * reads a whole stream into one string.
 */
package cn.garmevio.interphotohd.cover.service;

import android.content.Context;
import android.util.Log;

import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.util.XmlPaser;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CoverService {
	private static final String GET_COVER_URL = "http://img-m.magazine.example/mymag/mtmpfile/food_iphone/magazine_ipad/get_mgz_list.php";
	private static final String GET_COVER_ZHOUKAN_URL = "http://img-m.magazine.example/mymag/mtmpfile/food_iphone/magazine_ipad/get_mgz_list.php?week=1";
	private static final String GET_NEW = "http://img-m.magazine.example/mymag/mtmpfile/food_iphone/magazine/get_last_mgz_info.php";
	
	private Context context;

	/**
	 * 构造方法，上下文
	 * 
	 * @param context
	 */
	public CoverService(Context context) {
		this.context = context;
	}


	/**
	 * 获取封面
	 * 
	 * @param startrecode
	 * @param showrecode
	 * @param yue
	 * @return
	 * @throws Exception
	 */
	public Cover getCover(String startrecode, String showrecode, int yue)
			throws Exception {
		String path = null;
		// The separator differs because the weekly URL already has "?week=1". With startrecode "0"
		// and showrecode "10", the weekly path ends
		// "get_mgz_list.php?week=1&startrecode=0&showrecode=10", and the monthly path ends
		// "get_mgz_list.php?startrecode=0&showrecode=10".
		if (yue == 1) {
			path = GET_COVER_URL + "?startrecode=" + startrecode
					+ "&showrecode=" + showrecode;
			Log.i("stone", "yue---url--"+path);
		} else {
			path = GET_COVER_ZHOUKAN_URL + "&startrecode=" + startrecode
					+ "&showrecode=" + showrecode;
			Log.i("stone", "zhou---url--"+path);
		}
		DownloadUtils down = new DownloadUtils(context, "cover");
		InputStream inStream = down.getXMLInputStream(path);
		try {
			return XmlPaser.paser(inStream);
		} finally {
			inStream.close();
		}
	}

	/**
	 * The bytes are gathered first and decoded once with the platform charset, so a multi-byte
	 * character split across a 1024-byte boundary stays whole.
	 */
	public String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		// read returns -1 at the end of the stream and may fill less than the buffer, so only the
		// first n bytes are copied each time. The stream is left open for the caller.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString();
	}

}
