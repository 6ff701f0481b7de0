/*
 * Fetches a fixed subject-list query, matched by UrlMatchUtil.matchUrl and read with
 * InputStreamData.getRequest, and returns what SubjectXmlPaser makes of the stream.
 */
package cn.garmevio.interphotohd.subpages.service;

import cn.garmevio.interphotohd.ad.InputStreamData;
import cn.garmevio.interphotohd.subpages.bean.subject.Subject;
import cn.garmevio.interphotohd.subpages.util.SubjectXmlPaser;
import cn.garmevio.interphotohd.subpages.util.UrlMatchUtil;

import java.io.InputStream;

public class TestSubjectImpl {
	
	//分两段  1 合成本地的url  2 执行 UrlConnectionUtil.getRequest(String url)  调用XmlPaser解析对应bean
	String Url = "http://mobile.example/mtmpfile/food_iphone/magazine_ipad/get_subject_list.php?isbn=186&catalog_id=10";
	public Subject getSubject() throws Exception {
		// matchUrl runs before the request, so the URL actually fetched is the matched one rather
		// than the Url field as written.
		String newurl = UrlMatchUtil.matchUrl(Url);
		final InputStream in = InputStreamData.getRequest(newurl);
		return SubjectXmlPaser.paser(in);
	}
}
