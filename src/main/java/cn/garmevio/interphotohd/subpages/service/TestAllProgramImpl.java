/*
 * Fetches a fixed catalog query through UrlMatchUtil.matchUrl and InputStreamData.getRequest, and
 * hands the stream to ZineXmlPaser, returning the parsed Zine.
 */
package cn.garmevio.interphotohd.subpages.service;

import cn.garmevio.interphotohd.ad.InputStreamData;
import cn.garmevio.interphotohd.program.bean.Zine;
import cn.garmevio.interphotohd.program.util.ZineXmlPaser;
import cn.garmevio.interphotohd.subpages.util.UrlMatchUtil;

import java.io.InputStream;

public class TestAllProgramImpl {
	
	//分两段  1 合成本地的url  2 执行 UrlConnectionUtil.getRequest(String url)  调用XmlPaser解析对应bean
	String Url = "http://mobile.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_class_subject.php?isbn=186";
	public Zine getZine() throws Exception {
		// Each call rebuilds the matched URL from the field, so changing Url changes the next
		// request.
		String newurl = UrlMatchUtil.matchUrl(Url);
		final InputStream in = InputStreamData.getRequest(newurl);
		return ZineXmlPaser.paser(in);
	}
}
