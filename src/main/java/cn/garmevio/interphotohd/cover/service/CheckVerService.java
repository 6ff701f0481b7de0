/*
 * Asks the update-check endpoint about a given version and turns the XML reply into a
 * CheckVerData. getCheckVerData appends "vid=" and the version to the URL, opens the URL through
 * UrlConnectionUtil and passes the stream to parseXml. parseXml creates the result at the "info"
 * tag and fills update, version and app_url from the text of those tags. Tags that come before
 * "info" are ignored.
 */
package cn.garmevio.interphotohd.cover.service;

import android.util.Xml;

import cn.garmevio.interphotohd.cover.model.CheckVerData;
import cn.garmevio.interphotohd.down.utils.UrlConnectionUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class CheckVerService {
	public CheckVerData getCheckVerData(String ver) throws Exception {
		String checkVerPath = "http://img-m.magazine.example/mymag/mtmpfile/food_iphone/update_check.php?cid=interphoto_apad&";
		StringBuilder sBuilder = new StringBuilder(checkVerPath);
		sBuilder.append("vid=");
		// The version is appended exactly as given, without URL encoding.
		sBuilder.append(ver);
		checkVerPath = sBuilder.toString();
		InputStream inputStream = UrlConnectionUtil.get(checkVerPath);
		try {
			return parseXml(inputStream);
		} finally {
			inputStream.close();
		}
	}

	private CheckVerData parseXml(InputStream inputStream) throws Exception {
		CheckVerData checkVerData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("info".equals(parser.getName())) {
					// A second "info" tag would replace the object, so the last one wins.
					checkVerData = new CheckVerData();
				}
				if (checkVerData != null) {
					if ("update".equals(parser.getName())) {
						// nextText leaves the parser on the matching end tag, and the following
						// next() goes on from there.
						checkVerData.setUpdate(parser.nextText());
					}
					if ("version".equals(parser.getName())) {
						checkVerData.setVersion(parser.nextText());
					}
					if ("app_url".equals(parser.getName())) {
						checkVerData.setAppUrl(parser.nextText());
					}
				}
				break;
			}
			event = parser.next();
		}
		// The stream is closed here when parsing finishes; getCheckVerData closes it when parsing throws.
		inputStream.close();
		// Null when the reply has no "info" tag.
		return checkVerData;
	}
}
