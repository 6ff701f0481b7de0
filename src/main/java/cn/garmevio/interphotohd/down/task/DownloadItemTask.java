/*
 * Downloads one slice of a shared URL list, from startposition to endposition inclusive, through
 * DownloadUtils into storage keyed by isbn. After each file it bumps the parent DownloadTask's
 * public progressNum and posts DOWN_PROGRESS with the new count, so sibling workers share one
 * counter. A worker that sees that counter reach the list size posts DOWN_LOAD_SUCCESS. pause and
 * continueTo flip a flag that the loop checks between items.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.interphotohd.down.utils.DownloadUtils;
import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.util.ArrayList;

public class DownloadItemTask extends AsyncTask<String, Integer, String>{
	private Context mContext;
	private String isbn;
	private int startposition;
	private int endposition;
	private int size;
	private DownloadTask parentTask;
	private TextView downLoadText;
	private Handler handler;
	private boolean paused;//断点续点

	private ArrayList<String> downList;
	private static final String TAG = "DownloadItemTask";

	public DownloadItemTask(Handler handler,DownloadTask parentTask,ArrayList<String> downList, 
		Context context, TextView downLoadText,int startposition,int endposition,String isbn) {
		this.startposition=startposition;
		this.endposition=endposition;
		mContext = context;
		this.downList = downList;
		this.isbn=isbn;
		this.downLoadText = downLoadText;
		this.downLoadText.setVisibility(View.VISIBLE);
		paused = false;
		this.parentTask = parentTask;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		size = downList.size();
		DownloadUtils downUtils = new DownloadUtils(mContext,isbn);
	// Both bounds end the loop. With 10 URLs and a block of 4, the third worker is given 8..11 and
	// stops after index 9.
	for (int i = startposition; i < size&&i<=endposition; i++) {
		String imageUrl = downList.get(i);
		try {
			String picUri = downUtils.download(imageUrl).toString();
			Log.i("stone", "PIC:" + picUri);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed item ends this block with 802; it is not counted, so no 804 follows.
			handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
			return null;
		}
		Message msg = new Message();
		// The counter advances only after a successful download.
		msg.arg1 = ++parentTask.progressNum;
		msg.what = Constant.DOWN_PROGRESS;
		handler.sendMessage(msg);
        // A pause takes effect only after the current file is saved. The thread then wakes every
        // two seconds to check the flag.
        while(paused){
        	try {
        		Thread.sleep(2000);
        		Log.i("stone", "sleep-----------------------------");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        // The shared counter is compared with the size of the whole list, not this slice, so
        // success waits until every worker's files are counted.
        if(parentTask.progressNum>=size){
						handler.sendEmptyMessage(Constant.DOWN_LOAD_SUCCESS);
        }
		
	}
		return "downloadTaskDone";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(String result){
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	/**
	 * 暂停
	 */
	public void pause(){
		paused=true;
	}
	/*
	 * 继续
	 */
	public void continueTo(){
		paused = false;
	}
}
