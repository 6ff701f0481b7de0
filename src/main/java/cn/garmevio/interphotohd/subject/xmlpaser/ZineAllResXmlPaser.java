/*
 * Parses one magazine's page-resource XML into a flat list of Zine_res, one per item element of
 * type image. Each holds the item's res and catalog attributes plus the isbn passed in. Nesting is
 * ignored, so image items at any depth are collected in document order.
 */
package cn.garmevio.interphotohd.subject.xmlpaser;

import android.util.Xml;

import cn.garmevio.interphotohd.subject.bean.res_bean.Zine_res;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ZineAllResXmlPaser {

	public static List<Zine_res> paser(InputStream inStream, String isbn) throws Exception{
		List<Zine_res> zine_ress = null;
		Zine_res zine_res= null;

		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream,"utf-8");
		int event = xmlPaser.getEventType();
		try {
			while(event != XmlPullParser.END_DOCUMENT){
			
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					zine_ress = new ArrayList<Zine_res>();
					break;
				case XmlPullParser.START_TAG:
					if("status".equals(xmlPaser.getName())){
					}

					// An item without a type attribute makes equals throw, which aborts the parse
					// once the finally block has closed the stream.
					if ("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("image")) {
						zine_res = new Zine_res();
						zine_res.setResurl(xmlPaser.getAttributeValue(null, "res"));
						zine_res.setCatalog_id(xmlPaser.getAttributeValue(null, "catalog"));
						zine_res.setIsbn(isbn);
						zine_ress.add(zine_res);
					}
					break;

				case XmlPullParser.END_TAG:
					if ("item".equals(xmlPaser.getName())) {
					}
				
					if ("zine".equals(xmlPaser.getName())) {
					}
				
				default:
					break;
				}
				event = xmlPaser.next();
			}
		} finally {
			inStream.close();
		}
		return zine_ress;
	}
}
