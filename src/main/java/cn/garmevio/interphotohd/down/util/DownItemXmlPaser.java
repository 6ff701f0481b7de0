/*
 * Pull-parses an XML stream into a single Down. It reads the status attributes and the isbn text,
 * and sorts the res attribute of each item inside a gather into a picture list or a text list
 * according to its type attribute. Fresh lists are created at each gather start and handed to the
 * Down, with the current status, when that gather closes. The stream is closed after the document
 * ends.
 */
package cn.garmevio.interphotohd.down.util;

import android.util.Xml;

import cn.garmevio.interphotohd.down.model.Down;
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
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int eventType = xmlPaser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Creating the Down on the first event means later isbn or gather tags always find
				// it non-null.
				down = new Down();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xmlPaser.getName())) {
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}
				
				if("isbn".equals(xmlPaser.getName())){
					down.setIsbn(xmlPaser.nextText());
				}
				
				if ("gather".equals(xmlPaser.getName())) {
					xmlLists = new ArrayList<String>();
					piclists = new ArrayList<String>();
				}
				if ("item".equals(xmlPaser.getName())) {
					// Item tags must sit inside a gather and carry a type attribute, since the
					// lists and the type value are used without null checks. Types other than
					// image and text are skipped.
					if(xmlPaser.getAttributeValue(null, "type").equals("image")){
						piclists.add(xmlPaser.getAttributeValue(null, "res"));
					}
					if(xmlPaser.getAttributeValue(null, "type").equals("text")){
						xmlLists.add(xmlPaser.getAttributeValue(null, "res"));
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The lists are attached at the end of each gather; Down's setters append, so
				// several gathers accumulate into one Down.
				if ("gather".equals(xmlPaser.getName())) {
					down.setPiclist(piclists);
					down.setXmlList(xmlLists);
					down.setStatus(status);
				}
				// Clearing the status at the end of a zine means a later gather without its own
				// status tag is given a null status rather than this one.
				if ("zine".equals(xmlPaser.getName())) {
					xmlLists = null;
					piclists = null;
					status = null;
				}
				break;
			default:
				break;
			}
			eventType = xmlPaser.next();
		}
		inStream.close();
		return down;
	}
}
