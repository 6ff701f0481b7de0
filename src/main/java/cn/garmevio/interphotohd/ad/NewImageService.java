/*
 * Fetches a recommended-app list as XML and parses it into ProductInfo objects. getApplyDatas
 * builds the request URL and gets the stream from DownloadUtils under the name "applyInfo". It
 * parses the stream with parseApplyXML and closes it. When the result is empty, it deletes the
 * file named by the URL's MD5 under interphotohd/applyInfo.
 */
package cn.garmevio.interphotohd.ad;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import cn.garmevio.interphotohd.down.utils.DownloadUtils;
import cn.garmevio.interphotohd.down.utils.MD5Utils;
import cn.garmevio.interphotohd.model.ProductInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NewImageService {
	
	public List<ProductInfo> getApplyDatas(Context context,String pathName,String type,String version,Integer classId,String os) throws Exception{
		String path =pathName+"?ctype="+type+"&version="+version+"&class="+classId+"&os="+os;
		System.out.println("path:"+path);
		String filename = "applyInfo";
		InputStream inputStream = new DownloadUtils(context,filename).getXMLInputStream(path);
		
		
		List<ProductInfo> productApplyDatas;
		try {
			productApplyDatas = parseApplyXML(inputStream,"UTF-8");		
		} finally {
			inputStream.close();
		}
		if(productApplyDatas==null||productApplyDatas.isEmpty()){
			File cacheDir;
			// This directory choice mirrors ProductApplyActivity's cacheDir, which also requires
			// SDUtils.isSDAvailable before it uses external storage.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Environment.getExternalStorageDirectory(),"interphotohd/" + filename);
			} else {
				cacheDir = new File(context.getCacheDir(),"interphotohd/" + filename);
			}
			File  appCacheFile=new File(cacheDir, MD5Utils.toMD5(path));
			if(appCacheFile.exists()){
				appCacheFile.delete();
			}
		}
		return productApplyDatas;
	}
	
/**
 * The list is created on START_DOCUMENT. Only name, thumb, downloadurl and info inside an item are
 * read. The stream is closed here only when parsing finishes without an exception;
 * getApplyDatas closes it when parsing throws.
 */
private List<ProductInfo> parseApplyXML(InputStream inputStream,String encoding) throws Exception {
		
	
	List<ProductInfo> productApplyDatas = null; 	
	// Holds the item being filled and is null outside an item, so name, thumb, downloadurl and
	// info tags outside any item are ignored.
	ProductInfo productApplyData = null;
	
	XmlPullParser parser = Xml.newPullParser();
	
	parser.setInput(inputStream, encoding);

	int eventCode = parser.getEventType();	


	while (eventCode != XmlPullParser.END_DOCUMENT) {
		
		switch (eventCode) {
		case XmlPullParser.START_DOCUMENT:
			productApplyDatas = new ArrayList<ProductInfo>();
			break;

		case XmlPullParser.START_TAG:
			if ("item".equals(parser.getName())) {
				productApplyData = new ProductInfo();
			}
			if (null != productApplyData) {			
				// nextText leaves the parser on the matching END_TAG, so getName still returns
				// this name and the later checks for other names fail. The final next() then moves
				// past that end tag.
				if ("name".equals(parser.getName())) {
					productApplyData.setName(parser.nextText());					
				}

				if ("thumb".equals(parser.getName())) {
					productApplyData.setThumb(parser.nextText());					
				}
				
				if("downloadurl".equals(parser.getName())){					
					productApplyData.setDownloaturl(parser.nextText());				
				}

				if ("info".equals(parser.getName())) {
					productApplyData.setInfo(parser.nextText());				
				}
				
			}				
			break;

		case XmlPullParser.END_TAG:
			if ("item".equals(parser.getName())) {
				// An item whose name or downloadurl is empty is dropped.
				if(productApplyData.getName().length()>0 &&productApplyData.getDownloaturl().length()>0)
					productApplyDatas.add(productApplyData);
				productApplyData = null;
			}
			break;
		default:
			break;
		}

		eventCode = parser.next();
		}
		
		inputStream.close();
		return productApplyDatas;

	}
}
