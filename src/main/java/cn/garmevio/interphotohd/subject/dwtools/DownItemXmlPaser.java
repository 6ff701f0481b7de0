/*
 * Turns a resource-list XML stream into a Down with a pull parser and closes the stream however
 * parsing ends. A Down is made at the start of the document, and status attributes and isbn text
 * are read as they appear. Each gather start opens fresh image and text lists that item elements
 * fill according to their type, and each gather end appends those lists to the Down along with the
 * latest status.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.util.Xml;

import cn.garmevio.interphotohd.model.Status;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DownItemXmlPaser {

	public static Down paser(InputStream inStream) throws Exception {
		Down down = null;
		Status status = null;
		ArrayList<String> xmlLists = null;
		ArrayList<String> piclists = null;

		try {
			XmlPullParser xmlPaser = Xml.newPullParser();
			xmlPaser.setInput(inStream, "utf-8");
			int type = xmlPaser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					down = new Down();
					break;
				case XmlPullParser.START_TAG:
					if ("status".equals(xmlPaser.getName())) {
						status = new Status();
						status.setCode(xmlPaser.getAttributeValue(null, "code"));
						status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
						status.setTime(xmlPaser.getAttributeValue(null, "time"));
					}
					if ("isbn".equals(xmlPaser.getName())) {
						// Assumes START_DOCUMENT was seen first, otherwise down is null here.
						down.setIsbn(xmlPaser.nextText());
					}
					if ("gather".equals(xmlPaser.getName())) {
						xmlLists = new ArrayList<String>();
						piclists = new ArrayList<String>();
					}
					// Only items typed image or text are kept; an item with no type attribute
					// makes equals throw, and an item outside a gather finds null lists.
					if ("item".equals(xmlPaser.getName()) && xmlPaser.getAttributeValue(null, "type").equals("image")) {
						piclists.add(xmlPaser.getAttributeValue(null, "res"));
					}
					if ("item".equals(xmlPaser.getName()) && xmlPaser.getAttributeValue(null, "type").equals("text")) {
						xmlLists.add(xmlPaser.getAttributeValue(null, "res"));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("gather".equals(xmlPaser.getName())) {
						// Because the setters append, two gathers with 2 and 3 image items leave 5
						// entries in piclist.
						down.setPiclist(piclists);
						down.setXmlList(xmlLists);
						down.setStatus(status);
					}
					if ("zine".equals(xmlPaser.getName())) {
						xmlLists = null;
						piclists = null;
						status = null;
					}
					break;
				default:
					break;
				}
				type = xmlPaser.next();
			}
		} finally {
			inStream.close();
		}
		return down;
	}
}
