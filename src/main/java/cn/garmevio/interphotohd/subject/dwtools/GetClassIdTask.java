/*
 * Fetches the class list of one isbn in the background, then queues one DThreadItem download per
 * class on the shared pool. doInBackground reads the XML through DownloadUtils, cached in the isbn
 * folder, and keeps the sublabel of each text item. onPostExecute then receives that list on the
 * main thread. Any failure leaves the list null, and in that case the handler gets an empty
 * failure message.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GetClassIdTask extends AsyncTask<String, Integer, ArrayList<String>> {
	private final static String TAG = "GetClassIdTask";
	private final String URL = "http://res.example/magazine_ipad/get_mgz_class_list.php?isbn=";
	private Context mContext;
	private String isbn;
	private ArrayList<String> classIdList;
	private Handler handler;

	public GetClassIdTask(Context context, Handler handler, String isbn) {
		mContext = context;
		this.isbn = isbn;
		this.handler = handler;
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		InputStream inStream = null;
		try {
			DownloadUtils down = new DownloadUtils(mContext, isbn);
			inStream = down.getXMLInputStream(URL + isbn);
			classIdList = paser(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classIdList;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				// Every class is queued with point 0, so all of their messages carry the same
				// point.
				DownQueueUtil.down1(mContext, handler, isbn, result.get(i), 0);
				Log.i("stone", "----GetClassIdTask---------"+isbn + result.get(i));
			}
			
		} else {
			handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
		}
	}

	@Override
	protected void onCancelled() {

	}

	/**
	 * A document with no text items yields an empty list, so nothing is queued and no failure is
	 * sent; an item with no sublabel adds null.
	 */
	private ArrayList<String> paser(InputStream inStream) throws Exception {
		ArrayList<String> list = null;
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(inStream, "utf-8");
			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					if ("item".equals(xmlParser.getName()) && xmlParser.getAttributeValue(null, "type").equals("text")) {
						list.add(xmlParser.getAttributeValue(null, "sublabel"));
					}
					break;
				}
				eventType = xmlParser.next();
			}
		} finally {
			inStream.close();
		}
		return list;
	}

}
