/*
 * Coordinates the download of one isbn's URL list. The list is split into three blocks and one
 * DownloadItemTask is started per block, each given this object so that it can advance the shared
 * progressNum. pause and continueTo forward to all three workers. Only the first constructor
 * prepares the handler, size and worker array that doInBackground needs.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.util.ArrayList;

public class DownloadTask extends AsyncTask<String, Integer, String>{
	/**
	 * 指定目录下载
	 */
	private Context mContext;
	private String isbn;
	private int startposition;
	private int endposition;
	/**
	 * Count of finished downloads across all three workers, incremented by them directly.
	 */
	public int progressNum;
	private int size;
	private DownloadItemTask[] itemTasks;
	private boolean xml;
	private TextView downLoadText;
	private Handler handler;
	private boolean goon;

	private ArrayList<String> downList;
	private static final String TAG = "DownloadTask";

	public DownloadTask(Handler handler,ArrayList<String> downList, Context context, TextView downLoadText,int startposition,int endposition,String isbn) {
		this.startposition=startposition;
		this.endposition=endposition;
		mContext = context;
		xml = false;
		this.downList = downList;
		this.isbn = isbn;
		this.downLoadText = downLoadText;
		this.downLoadText.setVisibility(View.VISIBLE);
		goon = false;
		this.handler = handler;
		this.progressNum=0;
		size = downList.size();
		itemTasks = new DownloadItemTask[3];
	}

	/**
	 * This constructor leaves handler, size and itemTasks unset, so doInBackground and pause would
	 * fail on an object built this way.
	 */
	public DownloadTask(ArrayList<String> downList, Context context,String isbn) {
		mContext = context;
		xml = true;
		this.downList = downList;
		this.isbn=isbn;
	}

	@Override
	protected String doInBackground(String... params) {
		
		int workerCount=3;
		// Rounds the division up. With 10 URLs the block is 4, so the workers cover 0..3, 4..7 and
		// 8..11, and the last range is clipped to the list inside the worker loop.
		int block = (size%workerCount)==0 ? (size/workerCount):(size/workerCount+1);
		for (int i = 0; i < workerCount; i++) {
			int startIndex = i * block;
			int endIndex = startIndex + block - 1;
			itemTasks[i] = new DownloadItemTask(handler,this,downList, mContext, downLoadText, startIndex,endIndex,isbn);
			// The workers are only started here; this method does not wait for them.
			itemTasks[i].execute();
		}
		// With an empty list the block is 0, no worker downloads anything, and this check posts
		// DOWN_LOAD_SUCCESS directly. In other cases success is posted by the worker whose
		// increment reaches size.
		if(progressNum==size){
						handler.sendEmptyMessage(Constant.DOWN_LOAD_SUCCESS);
			return "downloadTaskDone";
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(String result){
		if("downloadTaskDone".equals(result)){
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 暂停
	 */
	public void pause(){
		// Requires that doInBackground has already filled all three slots.
		itemTasks[0].pause();
		itemTasks[1].pause();
		itemTasks[2].pause();
		
	}
	
	/**
	 * 继续
	 */
	public void continueTo(){
		itemTasks[0].continueTo();
		itemTasks[1].continueTo();
		itemTasks[2].continueTo();
	}
}
