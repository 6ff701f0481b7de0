/*
 * AsyncTask that fetches the class list of one isbn, extracts class ids from it, and queues one
 * download per id. doInBackground downloads and parses off the main thread. onPostExecute calls
 * DownQueueUtil.down1 for each id, or sends DOWN_GET_DOWNLOAD_DATA_FAILES when parsing produced no
 * list.
 */
package cn.garmevio.interphotohd.down.pool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import cn.garmevio.interphotohd.down.utils.DownloadUtils;
import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GetClassIdTask  extends AsyncTask<String, Integer, ArrayList<String>>{

	private Context mContext;
	private ArrayList<String> classIdList;
	private final String  URL="http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_class_list.php?isbn=";
	private static final String TAG="GetClassIdTask";
	private String isbn;
	private Handler handler;
	public GetClassIdTask(Context mContext,Handler handler,String isbn) {
		this.mContext=mContext;
		this.isbn=isbn;
		this.handler=handler;
	}
	@Override
	protected ArrayList<String> doInBackground(String... params) {
		// Any exception leaves classIdList null, which onPostExecute reports as a failure.
		try {
			classIdList= paser( new DownloadUtils(mContext, isbn)
					.getXMLInputStream(URL+isbn));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classIdList;
		
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		// An empty list queues nothing and sends no message.
		if(result!=null){
		for(int i=0;i<result.size();i++){
			DownQueueUtil.down1(mContext, handler,isbn,  result.get(i));
			Log.i("stone", "----GetClassIdTask---------"+isbn+result.get(i));
		}
		}else{
			handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
		}
	}
	@Override
	protected void onCancelled() {
	}

	/**
	 * Collects the sublabel attribute of every item element whose type attribute is "text". For
	 * example, item type="text" sublabel="x" adds "x", and item type="image" adds nothing.
	 */
	private ArrayList<String> paser(InputStream inStream) throws Exception
	{
		ArrayList<String> list = null;
		
		//创建一个解析xml的解析器
		XmlPullParser xmlPaser = Xml.newPullParser();
		try {
			//解析xml
			xmlPaser.setInput(inStream, "utf-8");
			//得到解析的事件
			int event = xmlPaser.getEventType();
		
			while(event != XmlPullParser.END_DOCUMENT)
			{
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only after START_DOCUMENT, so parsing returns null if that
					// event never occurs.
					list = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
				
					//得到标签元素的名字
					String name = xmlPaser.getName();
					if("item".equals(name)){
						// An item with no type attribute throws here, which doInBackground turns
						// into a null result.
						if(xmlPaser.getAttributeValue(null, "type").equals("text")){
							list.add(xmlPaser.getAttributeValue(null, "sublabel"));
						}
					}
				
					break;
				}
			
				//下一个事件
				event = xmlPaser.next();
			}
		} finally {
			// The stream is closed whether or not parsing succeeds.
			inStream.close();
		}
		return list;
	}

}
