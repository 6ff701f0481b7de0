/*
 * Parses a resource-list XML into a Prores. Each item element of type image becomes an Image
 * holding its res attribute, in document order. The list and its count are stored on the Prores
 * only when the closing zine tag arrives, so a document without one returns a Prores with neither
 * set.
 */
package cn.garmevio.interphotohd.subject.xmlpaser;

import android.util.Xml;

import cn.garmevio.interphotohd.subject.bean.Image;
import cn.garmevio.interphotohd.model.Status;
import cn.garmevio.interphotohd.subject.bean.res_bean.Prores;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProResXmlPaser {

	public static Prores paser(InputStream inStream) throws Exception{
		Prores prores = null;
		List<Image> images = null;
		Image image = null;
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream,"utf-8");
		int event = xmlPaser.getEventType();
		try {
			while(event != XmlPullParser.END_DOCUMENT){
			
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so prores and images exist before any tag
					// is handled.
					prores = new Prores();
					images = new ArrayList<Image>();
					break;
				case XmlPullParser.START_TAG:
					if("status".equals(xmlPaser.getName())){
						Status s = new Status();
						s.setCode(xmlPaser.getAttributeValue(null, "code"));
						s.setAlt(xmlPaser.getAttributeValue(null, "alt"));
						s.setTime(xmlPaser.getAttributeValue(null, "time"));
					}
								
					// Every item element must carry a type attribute, because equals is called on
					// its value.
					if ("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("image")) {
						image = new Image();
						image.setRes(xmlPaser.getAttributeValue(null, "res"));
						images.add(image);
					}
					break;

				case XmlPullParser.END_TAG:
					if ("item".equals(xmlPaser.getName())) {
					}
				
					if ("zine".equals(xmlPaser.getName())) {
						prores.setProN(images.size());
						prores.setSubres(images);
					}
				
				default:
					break;
				}
				event = xmlPaser.next();
			}
		} finally {
			// The stream is closed here, after a full parse or when the parse throws.
			inStream.close();
		}
		return prores;
	}
	
}
