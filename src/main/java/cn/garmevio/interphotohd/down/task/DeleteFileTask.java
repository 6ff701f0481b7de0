/*
 * Deletes, on a background thread, the files directly inside the interphotohd folder named by the
 * isbn passed to execute, then posts DOWN_DELETE_SUCCESS to the handler with that isbn in the
 * message data. The folder is under external storage when it is mounted and under the app cache
 * directory otherwise.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.io.File;

public class DeleteFileTask extends AsyncTask<String, Integer, String>{
	private Context mContext;
	private String isbn;
	private Handler handler;

	private static final String TAG = "DownloadTask";

	public DeleteFileTask(Handler handler,Context context) {
		mContext = context;
		this.handler =handler;
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("stone", "delete"+params[0]);
		// Kept in a field so that onPostExecute, on the main thread, can put it into the message.
		isbn = params[0];
		File dir = null;
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(),
					"interphotohd/" + params[0]);
		} else {
			dir = new File(mContext.getCacheDir(),
					"interphotohd/" + params[0]);
		}
		// A missing folder returns the same result, so the handler hears success either way. Only
		// direct children are removed, and File.delete does not remove a subfolder that still
		// holds files.
		if(dir.exists()&&dir.isDirectory()){
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
				Log.i("stone", "delete---"+i+files[i].getPath());
			}
			return "downloadTaskDone";
		}else{
			return "downloadTaskDone";
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(String result){
		if("downloadTaskDone".equals(result)){
			// The isbn goes with 805, as the row may show another issue by now.
			Message msg = handler.obtainMessage(Constant.DOWN_DELETE_SUCCESS);
			msg.getData().putString("isbn", isbn);
			handler.sendMessage(msg);
		}
	}
}
