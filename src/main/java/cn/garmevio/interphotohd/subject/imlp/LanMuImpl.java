/*
 * Builds request URLs for one magazine's subject list and page resources by putting the isbn, and
 * for class resources a class id, into template URLs, then hands each response to the matching XML
 * parser. getZines goes through DownloadImage, which stores the response in a file named after the
 * URL's MD5 and reuses that file on later calls with the same isbn. The other two methods read the
 * network stream straight into their parsers.
 */
package cn.garmevio.interphotohd.subject.imlp;

import android.content.Context;

import cn.garmevio.interphotohd.ad.InputStreamData;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.bean.res_bean.Prores;
import cn.garmevio.interphotohd.subject.bean.res_bean.Zine_res;
import cn.garmevio.interphotohd.subject.tools.DownloadImage;
import cn.garmevio.interphotohd.subject.xmlpaser.ProResXmlPaser;
import cn.garmevio.interphotohd.subject.xmlpaser.ZineAllResXmlPaser;
import cn.garmevio.interphotohd.subject.xmlpaser.ZineXmlPaser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LanMuImpl  {

	/**
	 * #a stands for the isbn and #b for the class id; String.replace swaps every occurrence of
	 * each.
	 */
	public String PATH	= "http://api.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_class_subject.php?isbn=#a";
	
	public String RES	= "http://api.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_resource_by_class.php?isbn=#a&classid=#b";
	public String ZineAllRes = "http://api.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_page_resource.php?isbn=#a";
	/**
	 * 获取一本杂志的所有专题列表
	 * @return
	 * @throws Exception
	 */
	public List<Zine> getZines( final Context context, final String isbn) throws Exception {
		
		List<Zine> zines = new ArrayList<Zine>();
		String path = PATH.replace("#a", isbn);
		System.out.println("///"+path);
		DownloadImage downloader = new DownloadImage(context, isbn);
		String filePath = downloader.download(path);
		
		// Not closed here: ZineXmlPaser closes the stream in its finally block, whether parsing
		// ends normally or throws.
		InputStream inStream = new FileInputStream(new File(filePath));
		Zine z = ZineXmlPaser.paser(inStream);
		// The returned list always holds exactly one Zine.
		zines.add(z);
		
		return zines;
	}

	
	/**
	 * Unlike getZines, this fetches on every call and keeps no file.
	 */
	public Prores getSubPages(String isbn,String cls) throws Exception{
		System.out.println("getSubPages");
		String path = RES.replace("#a", isbn).replace("#b", cls);
		
		Prores p = ProResXmlPaser.paser(InputStreamData.getRequest(path));
		
		return p;
	}


	public List<Zine_res> getZineAllres(String isbn) throws Exception {

		System.out.println("getSubPages");
		String path = ZineAllRes.replace("#a", isbn);
		
		List<Zine_res> l = ZineAllResXmlPaser.paser(InputStreamData.getRequest(path), isbn);
		
		return l;
	
	}

}
