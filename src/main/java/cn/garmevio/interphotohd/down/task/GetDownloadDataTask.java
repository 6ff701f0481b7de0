/*
 * Fetches a Down for the isbn through DownloadService on a background thread, passing the first
 * execute argument to getDown. The result goes to the handler on the main thread:
 * DOWN_GET_DOWNLOAD_DATA_SUCCESS with the Down in msg.obj, or DOWN_GET_DOWNLOAD_DATA_FAILES when
 * nothing came back.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.interphotohd.down.model.Down;
import cn.garmevio.interphotohd.down.service.DownloadService;
import cn.garmevio.interphotohd.subject.dwtools.Constant;

public class GetDownloadDataTask extends AsyncTask<String, Integer, Down> {

	private Context mContext;
	private String isbn;
	private Down down;
	private Handler handler;
	

	private int zhoukan;
	private static final String TAG = "GetDownloadDataTask";

	public GetDownloadDataTask(Context mContext, Handler handler, String isbn) {
		this.mContext = mContext;
		this.isbn = isbn;
		this.handler = handler;
	}

	@Override
	protected Down doInBackground(String... params) {
		// A thrown exception leaves the result null, which onPostExecute reports as 802.
		Down fetched = null;
		DownloadService downloadService = new DownloadService(mContext, isbn);
		try {
			fetched = downloadService.getDown(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fetched;
	}

	@Override
	protected void onPostExecute(Down result) {
		super.onPostExecute(result);
		// A null returned by getDown itself takes the failure branch as well, not only a thrown
		// exception.
		if (result != null) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = Constant.DOWN_GET_DOWNLOAD_DATA_SUCCESS;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
		}
	}

	@Override
	protected void onCancelled() {
	}
}
