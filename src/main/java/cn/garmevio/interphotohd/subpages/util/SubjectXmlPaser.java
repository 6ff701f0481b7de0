/*
 * Turns a column's topic-list XML into a Subject in one pass of a pull parser. The Subject and its
 * list are made at the document start. Each status tag then sets the Subject's status, and each
 * item whose type is text appends one Text, so the list keeps feed order. The stream is closed
 * once the last event is read.
 */
package cn.garmevio.interphotohd.subpages.util;

import android.util.Xml;

import cn.garmevio.interphotohd.model.Status;
import cn.garmevio.interphotohd.subpages.bean.subject.Subject;
import cn.garmevio.interphotohd.subpages.bean.subject.Text;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SubjectXmlPaser {

	/**
	 * Reads a column's topic list: every text item in the gather is one topic, with its title,
	 * id and pages feed URL, in feed order.
	 */
	public static Subject paser(InputStream inStream) throws Exception{
		Subject subject = null;
		ArrayList<Text> texts = null;
		
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream,"utf-8");
		int event = xmlPaser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT){
			
			switch (event) {
			// START_DOCUMENT comes before any tag, so subject and texts exist when a tag needs
			// them; the list is handed to the Subject before it is filled, so later adds show up
			// in it.
			case XmlPullParser.START_DOCUMENT:
				subject = new Subject();
				texts = new ArrayList<Text>();
				subject.setTexts(texts);
				break;
			case XmlPullParser.START_TAG:
				// If several status tags appear, the last one read is kept.
				if("status".equals(xmlPaser.getName())){
					Status s = new Status();
					s.setCode(xmlPaser.getAttributeValue(null, "code"));
					s.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					s.setTime(xmlPaser.getAttributeValue(null, "time"));
					subject.setStatus(s);
				}
				
				// Items of any other type are skipped, so every stored Text has type "text"; an
				// attribute that is absent comes back null.
				if ("item".equals(xmlPaser.getName())&&"text".equals(xmlPaser.getAttributeValue(null, "type"))) {
					Text t = new Text();
					t.setType(xmlPaser.getAttributeValue(null, "type"));
					t.setLabel(xmlPaser.getAttributeValue(null, "label"));
					t.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
					t.setRes(xmlPaser.getAttributeValue(null, "res"));
					texts.add(t);
				}
				break;

			default:
				break;
			}
			event = xmlPaser.next();
		}
		inStream.close();
		return subject;
	}
	
}
