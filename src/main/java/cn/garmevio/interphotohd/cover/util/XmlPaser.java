/*
 * Reads an XML feed from a stream with an Android pull parser and builds one Cover from it. The
 * start of the document creates the Cover and an empty gather list. Start tags fill in the status,
 * total, gathers and their image or text items. End tags close each gather into the list, and the
 * closing zine tag attaches the status and the list to the cover. The loop keeps its partly built
 * objects in local variables from one event to the next.
 */
package cn.garmevio.interphotohd.cover.util;

import android.util.Xml;

import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.cover.model.Image;
import cn.garmevio.interphotohd.cover.model.Text;
import cn.garmevio.interphotohd.model.Status;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlPaser {
	/**
	 * Parses a cover list feed into a Cover. Status and gathers are attached to the cover only
	 * when the closing zine tag is reached. The stream is closed here only after parsing ends
	 * normally; CoverService and CoverListService close it when parsing throws.
	 */
	public static Cover paser(InputStream inStream ) throws Exception {
		// Each of these holds its object across parser events. gather is the gather currently
		// open, and items attach to it until its end tag.
		Cover cover = null;
		Status status = null;
		ArrayList<Gather> gathers = null;
		Gather gather =null;
		Image image = null;
		Text text = null;
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int eventType = xmlPaser.getEventType();
		// Each case handles the current event, then next() fetches the following one. Parsing
		// stops at END_DOCUMENT.
		while(eventType!=XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				// The cover is created before any tag is seen, so the total and zine handlers
				// always have a cover to write to.
				cover = new Cover();
				gathers = new ArrayList<Gather>();
				break;
			case XmlPullParser.START_TAG:
				if("status".equals(xmlPaser.getName())){
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}
				if("total".equals(xmlPaser.getName())){
					// nextText() reads the element's text and moves the parser onto the matching
					// end tag. The loop's next() then steps past that end tag.
					String total = xmlPaser.nextText();
					cover.setTotal(total);
				}
				
				if("gather".equals(xmlPaser.getName())){
					gather = new Gather();
				}
				// An item's type attribute picks whether it becomes the gather's image or its
				// text. A second item of the same type in one gather replaces the first.
				if("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("image")){
					image = new Image();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setTime(xmlPaser.getAttributeValue(null, "time"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setRes(xmlPaser.getAttributeValue(null, "res"));
					image.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					gather.setImage(image);
				}
				if("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("text")){
					text = new Text();
					text.setType(xmlPaser.getAttributeValue(null, "type"));
					text.setLabel(xmlPaser.getAttributeValue(null, "label"));
					text.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
					text.setRes(xmlPaser.getAttributeValue(null, "res"));
					gather.setText(text);
				}
				break;
			case XmlPullParser.END_TAG:
				if("gather".equals(xmlPaser.getName())){
					gathers.add(gather);
					// Cleared so that items after this point cannot attach to a gather that is
					// already in the list.
					gather = null;
				}
				if("zine".equals(xmlPaser.getName())){
					// Status and gathers are attached only here, so a feed without a closing zine
					// tag returns a cover with just its total set.
					cover.setStatus(status);
					cover.setGathers(gathers);
				}
				break;
			}
			eventType = xmlPaser.next();
		}
		inStream.close();
		return cover;
	}
}
