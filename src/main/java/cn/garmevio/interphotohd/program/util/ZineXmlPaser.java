/*
 * Builds a Zine from an XML stream in one forward pass of Android's pull parser. Element names and
 * tree depth decide what gets created: status, isbn, title, image and pubdate fill fields on the
 * Zine. A gather at depth 2 starts a Programa, and its depth-3 item sets the Programa's
 * description. A gather at depth 3 starts a Subject, and its depth-4 items give that Subject its
 * image and text. End tags link each finished Subject, Programa and the Programa list to their
 * parent, so nothing is attached until its closing tag is reached.
 */
package cn.garmevio.interphotohd.program.util;

import android.util.Xml;

import cn.garmevio.interphotohd.subject.bean.Image;
import cn.garmevio.interphotohd.subject.bean.ProgramDiscribe;
import cn.garmevio.interphotohd.program.bean.Programa;
import cn.garmevio.interphotohd.model.Status;
import cn.garmevio.interphotohd.program.bean.Subject;
import cn.garmevio.interphotohd.program.bean.Text;
import cn.garmevio.interphotohd.program.bean.Zine;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 杂志XML解析
 */
public class ZineXmlPaser {
	/**
	 * Reads the stream to its end and then closes it. The locals hold the Programa and Subject
	 * currently open between events, so subjects must sit inside a programa at the depths checked
	 * below.
	 */
	public static Zine paser(InputStream inStream) throws Exception {
		Zine zine = null;
		ArrayList<Programa> programas = null;
		Programa programa = null;
		Subject subject = null;
		ArrayList<Subject> subjects = null;
		// 1 得到PULL解析器
		XmlPullParser xmlPaser = Xml.newPullParser();
		// 2 设置需要解析的xml的数据
		xmlPaser.setInput(inStream, "utf-8");
		// 3 触发第一个事件
		int code = xmlPaser.getEventType();
		// 4 条件：只要不是文档的结束
		while (code != XmlPullParser.END_DOCUMENT) {
			switch (code) {
			case XmlPullParser.START_DOCUMENT:
				// 判断当前解析文档是否是开始
				zine = new Zine();
				// The parser's first event is START_DOCUMENT, so the Zine and its list exist
				// before any tag is handled.
				programas = new ArrayList<Programa>();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xmlPaser.getName())) {
					// 判断解析到了status这个标签的时候
					Status status = new Status();
					// Attributes missing from the tag come back as null and are stored as null.
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
					// 给成员变量赋值
					zine.setStatus(status);
				}
				/***** 判断解析到了isbn这个标签的时候 ************/
				if ("isbn".equals(xmlPaser.getName())) {

					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the end of the loop moves past that tag.
					String isbn = xmlPaser.nextText();
					// 给成员变量赋值
					zine.setIsbn(isbn);
				}
				/***** 判断解析到了title这个标签的时候 ************/
				if ("title".equals(xmlPaser.getName())) {

					String title = xmlPaser.nextText();
					// 给成员变量赋值
					zine.setTitle(title);
				}
				/***** 判断解析到了image这个标签的时候 ************/
				if ("image".equals(xmlPaser.getName())) {

					String imageUrl = xmlPaser.nextText();
					// 给成员变量赋值
					zine.setImageUrl(imageUrl);
				}
				/***** 判断解析到了pubdate这个标签的时候 ************/
				if ("pubdate".equals(xmlPaser.getName())) {

					String pubdate = xmlPaser.nextText();
					// 给成员变量赋值
					zine.setPubdate(pubdate);
				}

				/** 解析到了第一个gather **/
				if ("gather".equals(xmlPaser.getName())
						&& xmlPaser.getDepth() == 2) {

					// Depth counts the root element as 1, so this is a gather directly under the
					// root, and each one gets its own Subject list.
					programa = new Programa();
					subjects = new ArrayList<Subject>();
				}

				/** 解析到了第一个item **/
				if ("item".equals(xmlPaser.getName())
						&& xmlPaser.getDepth() == 3) {

					ProgramDiscribe programDiscribe = new ProgramDiscribe();
					programDiscribe.setType(xmlPaser
							.getAttributeValue(null, "type"));
					programDiscribe.setLab(xmlPaser.getAttributeValue(null,
							"label"));
					programDiscribe.setSublabel(xmlPaser.getAttributeValue(null,
							"sublabel"));
					// An item at depth 3 is the programa's own header line, not a subject entry.
					programa.setProgramDiscribe(programDiscribe);
				}

				/** 解析到了第2个gather **/
				if ("gather".equals(xmlPaser.getName())
						&& xmlPaser.getDepth() == 3) {

					// A gather nested one level deeper holds one subject; the object is filled by
					// the depth-4 items and added when its end tag arrives.
					subject = new Subject();
				}

				/** 解析到了第一个subject里面的image **/
				if ("item".equals(xmlPaser.getName())
						&& xmlPaser.getAttributeValue(null, "type").equals(
								"image") && xmlPaser.getDepth() == 4) {

					// The type attribute chooses between the image and text branches; the same
					// item cannot match both.
					Image image = new Image();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setRes(xmlPaser.getAttributeValue(null, "res"));
					subject.setImage(image);
				}

				// 解析到了第一个subject里面的text
				if ("item".equals(xmlPaser.getName())
						&& xmlPaser.getAttributeValue(null, "type").equals(
								"text") && xmlPaser.getDepth() == 4) {

					Text text = new Text();

					text.setType(xmlPaser.getAttributeValue(null, "type"));
					text.setLabel(xmlPaser.getAttributeValue(null, "label"));
					text.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
					text.setAd(xmlPaser.getAttributeValue(null, "ad"));
					text.setAdurl(xmlPaser.getAttributeValue(null, "adurl"));
					text.setAdtype(xmlPaser.getAttributeValue(null, "adtype"));
					text.setAdtongji(xmlPaser.getAttributeValue(null, "adtongji"));
					subject.setText(text);

				}
				break;

			case XmlPullParser.END_TAG:
				// End tags report the same depth as their start tag, so this closes a subject
				// gather. The same list is set again after each subject, and the Programa ends up
				// holding all of them.
				if ("gather".equals(xmlPaser.getName()) && xmlPaser.getDepth() == 3) {
					subjects.add(subject);
					programa.setGathers(subjects);
				}
				
				if ("gather".equals(xmlPaser.getName()) && xmlPaser.getDepth() == 2) {
					// Added only at its closing tag, so the Programa already holds its description
					// and subjects.
					programas.add(programa);
				}
				
				if ("zine".equals(xmlPaser.getName())) {
					// The list is attached only when the zine end tag is seen; without that tag
					// the Zine has no programas.
					zine.setProgramas(programas);
				}
				break;
			}
			// 把解析器的指针向下移动，移动完事之后，在触发一个新的事件
			code = xmlPaser.next();
		}
		// The stream is closed only after a full parse; an exception thrown earlier leaves it open
		// for the caller.
		inStream.close();
		return zine;
	}

}
