/*
 * Loads one subpage: DownloadImage stores the XML from url in a local file for the given isbn, and
 * SubpagesXmlPaser parses that file into a SubPages. A parse failure deletes the file and
 * downloads it once more.
 */
package cn.garmevio.interphotohd.subpages.service;

import android.content.Context;
import android.util.Log;

import cn.garmevio.interphotohd.subject.tools.DownloadImage;
import cn.garmevio.interphotohd.subpages.bean.SubPages;
import cn.garmevio.interphotohd.subpages.util.SubpagesXmlPaser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class SubpagesImpl  {
	int attempts = 0;

	public SubPages getSubpages(final String url,
			final boolean textViewFlag, String isbn, Context context) throws Exception {
		attempts++;
		Log.i("impl", "web:"+url);
		DownloadImage downFileImage = new DownloadImage(context, isbn);
		String localPath = downFileImage.download(url);
		
		Log.i("impl", localPath);
		final InputStream in = new FileInputStream(new File(localPath));
		SubPages subPages = null;
		try {
			
		   subPages = SubpagesXmlPaser.paser(in, textViewFlag);
		} catch (XmlPullParserException e) {
			// 解析失败时删除本地文件并重新下载一次
			if (attempts<2) {
				File file = new File(localPath);
				System.out.println("错误文件已经删除："+file.delete());
				subPages = getSubpages(url, textViewFlag, isbn, context);
			} else {
				throw e;
			}
		}
		return subPages; 
	}

}
