/*
 * Queues a DThreadItem for one isbn and class on the shared DownQueue pool, either last or first.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.content.Context;
import android.os.Handler;

public class DownQueueUtil {

	public static void down1(Context mContext, Handler handler, String isbn,
			String classId, int point) {
		DownQueue.getInstance().execute(new DThreadItem(mContext, handler, isbn, classId, point));
	}
	
	public static void down2(Context mContext, Handler handler, String isbn,
			String classId, int point) {
		// executeFirst puts the task at the head of the queue, ahead of the waiting ones; a pool
		// worker then calls this Thread's run, which runs the DThreadItem on that worker.
		Thread thread = new Thread(new DThreadItem(mContext, handler, isbn, classId, point), isbn+"_"+classId);
		thread.setPriority(9);
		DownQueue.getInstance().executeFirst(thread);
	}
	
	public static void down3(Context mContext, Handler handler, String isbn,
			String classId, int point) {
		Thread thread = new Thread(new DThreadItem(mContext, handler, isbn, classId, point));
		thread.setPriority(7);
		DownQueue.getInstance().executeFirst(thread);
	}
}
