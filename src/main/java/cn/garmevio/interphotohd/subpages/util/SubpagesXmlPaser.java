package cn.garmevio.interphotohd.subpages.util;

import android.util.Xml;

import cn.garmevio.interphotohd.model.Status;
import cn.garmevio.interphotohd.subpages.bean.Image;
import cn.garmevio.interphotohd.subpages.bean.SubPages;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SubpagesXmlPaser {

	/**
	 * Reads a topic's pages feed. The zine root is depth 1; its text elements at depth 2 describe
	 * the topic, and each image item at depth 3 inside the gather is one page. Every page gets the
	 * textFlag passed in. A feed with no pages, such as an ad topic's, gives an empty list.
	 */
	public static SubPages paser(InputStream inStream, boolean textFlag) throws Exception{
		SubPages subPages = null;
		ArrayList<Image> images = null;
		
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream,"utf-8");
		int event = xmlPaser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT){
			
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// Made on START_DOCUMENT, before any tag, so the setters below never see a null
				// subPages.
				subPages = new SubPages();
				images = new ArrayList<Image>();
				subPages.setImages(images);
				break;
			case XmlPullParser.START_TAG:
				if("status".equals(xmlPaser.getName())){
					Status s = new Status();
					s.setCode(xmlPaser.getAttributeValue(null, "code"));
					s.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					s.setTime(xmlPaser.getAttributeValue(null, "time"));
					subPages.setStatus(s);
				}
				
				// nextText moves to the matching end tag, as in the issue feed's parser.
				if ("title".equals(xmlPaser.getName())) {
					// After nextText the parser sits on the end tag of the same name. The later
					// checks in this case therefore cannot match it again.
					subPages.setTitle(xmlPaser.nextText());
				}
				
				if ("description".equals(xmlPaser.getName())) {
					subPages.setDescription(xmlPaser.nextText());
				}
				
				// This element is the topic's own picture, read as text. A page is an item of type
				// image, handled below.
				if ("image".equals(xmlPaser.getName())) {
					subPages.setImage(xmlPaser.nextText());
				}
				
				if ("pubdate".equals(xmlPaser.getName())) {
					subPages.setPubdate(xmlPaser.nextText());
				}
				
				if ("pre_resource".equals(xmlPaser.getName())) {
					subPages.setPre_resource(xmlPaser.nextText());
				}
				
				if ("nxt_resource".equals(xmlPaser.getName())) {
					subPages.setNxt_resource(xmlPaser.nextText());
				}
				
				//每一页
				if ("item".equals(xmlPaser.getName())&&"image".equals(xmlPaser.getAttributeValue(null, "type"))) {
					// Pages keep feed order. A missing src or alt stays null. Every page carries
					// the same textFlag.
					Image im = new Image();
					im.setSrc(xmlPaser.getAttributeValue(null, "src"));
					im.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					im.setTextVFlag(textFlag);
					images.add(im);
				}
				break;

			default:
				break;
			}
			event = xmlPaser.next();
		}
		// Closed only when parsing ends normally. If parsing throws, the caller still has to close
		// the stream.
		inStream.close();
		return subPages;
	}
	
}
