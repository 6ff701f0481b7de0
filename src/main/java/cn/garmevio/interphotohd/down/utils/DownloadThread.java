/*
 * Downloads part of a URL list on a background thread into the cache folder named by isbn, and
 * reports to a Handler. ext stores the bounds and starts a new dThread, which covers startposition
 * through endposition inclusive, stopping at the list's end. For example, ext(0, 4) on a list of
 * 10 fetches indexes 0 to 4. Only the part that reaches index 9 sends DOWN_LOAD_SUCCESS.
 */
package cn.garmevio.interphotohd.down.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.util.ArrayList;

public class DownloadThread {
	private ArrayList<String> downList;
	private Context mContext;
	private MyProgressBar progressbar;
	private TextView downLoadText;
	public Thread thread;
	private String isbn;
	private Handler handler;
	private int size;
	private int startposition;
	private int endposition;
	public DownloadThread(){
		
	}
	/**
	 * size is read here, so items added to downList later are never fetched.
	 */
	public DownloadThread(Handler handler, ArrayList<String> downList ,Context c, MyProgressBar progressbar, TextView downLoadText, String isbn){
		this.downList = downList;
		this.mContext = c;
		this.progressbar = progressbar;
		this.downLoadText = downLoadText;
		this.isbn = isbn;
		this.handler = handler;
		downLoadText.setVisibility(View.VISIBLE);
		size = downList.size();
	}
	public void ext(int startposition, int endposition){
		this.startposition = startposition;
		this.endposition = endposition;
		thread = new dThread();
		thread.start();
		Log.i("stone", "in ext-------");
	}
	class dThread extends Thread {
		public dThread(){
			Log.i("stone", "new THREAD");
		}
		public void run(){
			synchronized(this){
				for(int i = startposition;i < size; i++){
					if(i > endposition) {
						break;
					}
					String path = downList.get(i);
					try{
						String pic = new DownloadUtils(mContext,isbn).download(path).toString();
						Log.i("stone", "PIC:"+pic);
					}catch(Exception e){
						e.printStackTrace();
						// A failed download ends this slice with 802 instead of progress.
						handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
						return;
					}
					// Sent for each downloaded index; arg1 holds the index.
					Message msg = new Message();
					msg.arg1 = i;
					msg.what = Constant.DOWN_PROGRESS;
					handler.sendMessage(msg);
					// Sent only by the part that reaches the list's last index, after that index's
					// progress message.
					if(i == size - 1) {
						handler.sendEmptyMessage(Constant.DOWN_LOAD_SUCCESS);
					}
				}
			}
		}
		
	}
}
