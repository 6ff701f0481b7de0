/*
 * Builds a Zine from the subject-list XML, using element depth to tell the levels apart. A gather
 * at depth 2 is a programa and the item at depth 3 describes it; a gather at depth 3 is a subject,
 * and items at depth 4 give that subject's image or text. The loop keeps the currently open
 * programa and subject in locals. Closing tags attach a finished subject to its programa and a
 * finished programa to the list, and the list goes to the zine when the zine tag closes.
 */
package cn.garmevio.interphotohd.subject.xmlpaser;

import android.util.Xml;

import cn.garmevio.interphotohd.subject.bean.Image;
import cn.garmevio.interphotohd.subject.bean.ProgramDiscribe;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.model.Status;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subject.bean.Text;
import cn.garmevio.interphotohd.subject.bean.Zine;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ZineXmlPaser {

	public static Zine paser(InputStream inStream) throws Exception{
		Zine zine = null;
		ArrayList<Programa> programas = null;
		Programa programa = null;
		Subject subject =null;
		ArrayList<Subject> subjects = null;
		
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream,"utf-8");
		int event = xmlPaser.getEventType();
		try {
			while(event != XmlPullParser.END_DOCUMENT){
			
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					zine = new Zine();
					programas = new ArrayList<Programa>();
					break;
				case XmlPullParser.START_TAG:
					if("status".equals(xmlPaser.getName())){
						Status s = new Status();
						s.setCode(xmlPaser.getAttributeValue(null, "code"));
						s.setAlt(xmlPaser.getAttributeValue(null, "alt"));
						s.setTime(xmlPaser.getAttributeValue(null, "time"));
						zine.setStatus(s);
					}
				
					if ("isbn".equals(xmlPaser.getName())) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the loop's next() moves past it.
						zine.setIsbn(xmlPaser.nextText());
					}
				
					if ("title".equals(xmlPaser.getName())) {
						zine.setTitle(xmlPaser.nextText());
					}
				
					if ("image".equals(xmlPaser.getName())) {
						zine.setImageUrl(xmlPaser.nextText());
					}
				
					if ("pubdate".equals(xmlPaser.getName())) {
						zine.setPubdate(xmlPaser.nextText());
					}
				
					// A fresh subjects list for each programa keeps the subjects of different
					// programas apart.
					if ("gather".equals(xmlPaser.getName())&&xmlPaser.getDepth()==2) {
						programa = new Programa();
						subjects = new ArrayList<Subject>();
					}
				
					if ("item".equals(xmlPaser.getName())&&xmlPaser.getDepth()==3) {
						ProgramDiscribe pd = new ProgramDiscribe();
						pd.setType(xmlPaser.getAttributeValue(null, "type"));
						pd.setLab(xmlPaser.getAttributeValue(null, "label"));
						pd.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
						// This assumes the depth-3 item sits inside a depth-2 gather that is
						// already open; otherwise programa is still null.
						programa.setProgramDiscribe(pd);
					}
				
					if ("gather".equals(xmlPaser.getName())&&xmlPaser.getDepth()==3) {
						subject = new Subject();
					}
				
					// Every item element at any depth must carry a type attribute, since equals is
					// called on it before the depth is checked.
					if ("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("image")&&xmlPaser.getDepth()==4) {
						Image im = new Image();
						im.setType(xmlPaser.getAttributeValue(null, "type"));
						im.setSrc(xmlPaser.getAttributeValue(null, "src"));
						im.setRes(xmlPaser.getAttributeValue(null, "res"));
						subject.setImage(im);
					}
				
					if ("item".equals(xmlPaser.getName())&&xmlPaser.getAttributeValue(null, "type").equals("text")&&xmlPaser.getDepth()==4) {
						Text t = new Text();
						t.setType(xmlPaser.getAttributeValue(null, "type"));
						t.setLabel(xmlPaser.getAttributeValue(null, "label"));
						t.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
						t.setAd(xmlPaser.getAttributeValue(null, "ad"));
						t.setAdurl(xmlPaser.getAttributeValue(null, "adurl"));
						//广告标示
						t.setAdtype(xmlPaser.getAttributeValue(null, "adtype"));
						//广告统计
						t.setAdtongji(xmlPaser.getAttributeValue(null, "adtongji"));
						subject.setText(t);
					
						//初始化专题选中状态
						subject.setSelect(false);
					}
				
				
				
					break;

				case XmlPullParser.END_TAG:
					if ("gather".equals(xmlPaser.getName())&&xmlPaser.getDepth()==3) {
						// setGathers is called again after each subject with the same list, so the
						// programa ends up holding all its subjects. A programa with no depth-3
						// gather never has gathers set.
						subjects.add(subject);
						programa.setGathers(subjects);
					}
				
					if ("gather".equals(xmlPaser.getName())&&xmlPaser.getDepth()==2) {
						programas.add(programa);
					}
				
					if ("zine".equals(xmlPaser.getName())) {
						zine.setProgramas(programas);
					}
				
				default:
					break;
				}
				event = xmlPaser.next();
			}
		} finally {
			inStream.close();
		}
		return zine;
	}
	
}
