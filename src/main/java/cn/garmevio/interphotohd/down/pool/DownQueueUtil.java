/*
 * Static entry points that wrap an isbn and class id in a DThreadItem and hand it to the shared
 * DownQueue, at the tail or the head. Only down4 records its task by isbn in threadMap, so
 * stopThread can reach tasks started through down4 alone.
 */
package cn.garmevio.interphotohd.down.pool;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

public class DownQueueUtil {
	private static HashMap<String ,DThreadItem> threadMap=new HashMap<String ,DThreadItem>();
	//FIFO
	 public static void down1(Context mContext,Handler handler,String isbn,String classId){
		
		 DownQueue.getInstance().execute(new DThreadItem(mContext,handler,isbn,classId));
		
		}
	 public static void down2(Context mContext,Handler handler,String isbn,String classId){
		 // The Thread is never started; the worker calls its run, which runs the DThreadItem on
		 // the worker thread.
		 Thread thread=new Thread(new DThreadItem(mContext,handler,isbn,classId),isbn+"_"+classId);
		 thread.setPriority(9);
		 DownQueue.getInstance().executeFirst(
				thread);
		
	}
	
	 public static void down3(Context mContext,Handler handler,String isbn,String classId){
		 Thread thread=new Thread(new DThreadItem(mContext,handler,isbn,classId),isbn);
		
		 thread.setPriority(7);
		 DownQueue.getInstance().executeFirst(thread);
		
	}
	 
	 public static void down4(Context mContext,Handler handler,String isbn,String classId){
		 DThreadItem task=new DThreadItem(mContext,handler,isbn,classId);
		
		 // The task is queued as a Runnable, so the worker calls run directly instead of starting
		 // it as a thread.
		 task.setPriority(7);
		 DownQueue.getInstance().execute(task);
		 // A second task with the same isbn replaces the earlier entry in the map.
		 threadMap.put(isbn, task);
	}
	
	 public static void over(){
		 DownQueue.getInstance().clear();
	 }
	 
	 /**
	  * Sets the stop flag and drops the entry; an isbn that is not in the map leaves everything
	  * unchanged.
	  */
	 public static void stopThread(String isbn){
		if(threadMap.containsKey(isbn))	 Log.i("stone", "-----------------suspend");
		if(	threadMap.get(isbn)!=null)
			threadMap.get(isbn).stopttt();
			threadMap.remove(isbn);
		
	 }
	 /**
	  * Drops waiting tasks and forgets tracked ones without setting their stop flags.
	  */
	 public static void finishc(){
		 DownQueue.getInstance().clear();
		 threadMap.clear();
	 }
}
