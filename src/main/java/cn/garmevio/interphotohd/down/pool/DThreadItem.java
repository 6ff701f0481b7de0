/*
 * Thread that fetches the download description for one isbn, optionally narrowed by a class id,
 * then downloads each listed entry, XML entries before pictures. It reports progress, success or
 * failure to the Handler. stopttt and stopt set a volatile flag that is checked before each entry,
 * so a stop takes effect between downloads. stopt is synchronized on the monitor that run holds
 * for its whole body, so it waits until run ends; stopttt does not wait.
 */
package cn.garmevio.interphotohd.down.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.interphotohd.down.model.Down;
import cn.garmevio.interphotohd.down.service.DownloadService;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;
import cn.garmevio.interphotohd.subject.dwtools.Constant;

import java.util.ArrayList;

public class DThreadItem extends  Thread{

	private Handler handler;
	private ArrayList<String> downList;
	private Context mContext;
	private	String subjectUrl="http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_resource_by_class.php?";
	private String coverUrl="http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_resource.php?";
	private String classId;
	private String isbn;
	public DThreadItem(){
		
	}
	public DThreadItem(Context mContext,Handler handler,String isbn,String classId){
		this.handler=handler;
		this.mContext=mContext;
		// With isbn "A" and classId "3", subjectUrl becomes the class resource URL plus
		// "isbn=A&classid=3". Without a class id, the cover URL gets only "isbn=A".
		if(classId!=null){
			this.subjectUrl=subjectUrl+"isbn="+isbn+"&classid="+classId;
		}else{
			Log.i("stone", "classId=null");
			this.subjectUrl=coverUrl+"isbn="+isbn;
		}
		downList=new ArrayList<String>();
		this.isbn=isbn;
	}
	private volatile boolean	stopped=false;
	
	public void run(){
			synchronized (this) {
			
			try {
				Log.i("stone", "subjectURL----"+subjectUrl);
				Down down= new DownloadService(mContext, isbn).getDown(subjectUrl);
				downList.addAll(down.getXmlList());
				downList.addAll(down.getPiclist());
				
			} catch (Exception e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
				Log.i("stone", "ggggggggggeeeeetttttt");
			}
			
			DownloadUtils downUtil=new DownloadUtils(mContext,isbn);
			for(int i=0;i<downList.size();i++){
				// Once stopped is set, the remaining iterations do nothing, so no progress or
				// success message is sent for them.
				if(!stopped){
				String imageUrl = downList.get(i);
				try {
					String fileUri=downUtil.download(imageUrl).toString();
					Log.i("stone", "dthread--PIC:"+fileUri);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("stone", "ddddoooooooowww---failue");
					// A failed entry ends the run with 802, so no completion is reported.
					handler.sendEmptyMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES);
					return;
				}
				// Every entry but the last sends 803 with a percentage, and the last sends 804;
				// with 4 entries the percentages are 0%, 25% and 50%, then 804. Both carry the
				// isbn in their data, as the receiver may show several issues.
				if(i<downList.size()-1){
				Message msg=new Message();
				msg.obj=i*100/downList.size()+"%";
				msg.what=Constant.DOWN_PROGRESS;
				msg.getData().putString("isbn", isbn);
				handler.sendMessage(msg);
				}else{
					Message msg=handler.obtainMessage(Constant.DOWN_LOAD_SUCCESS);
					msg.getData().putString("isbn", isbn);
					handler.sendMessage(msg);
				}
			}
		}
		}
		
	}
	
	/**
	 * Sets the flag without taking the lock, so it returns at once even while run is in progress.
	 */
	public void stopttt(){
		stopped=true;
	}
	public synchronized void  stopt(){
		stopped=true;
		
	}
	
}
