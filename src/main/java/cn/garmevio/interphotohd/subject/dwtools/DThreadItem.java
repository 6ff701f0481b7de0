package cn.garmevio.interphotohd.subject.dwtools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

/**
 * Fetches the resource list for one isbn and class, then downloads every entry, reporting a total,
 * per-file progress and completion to the handler, or the failure code once the list or a file
 * fails.
 */
public class DThreadItem implements Runnable {
	private Handler handler;
	private String classId;
	private String isbn;
	private int point;
	private String subjectUrl = "http://res.example/magazine_ipad/get_resource_by_class.php?";
	private Context mContext;
	private int res_n;
	private ArrayList<String> downList;

	public DThreadItem() {
		super();
	}

	public DThreadItem(Context c, Handler handler, String isbn, String classId,
			int point) {
		super();
		this.handler = handler;
		mContext = c;
		// The query is built once here; classId is not stored, so the field stays null.
		subjectUrl += "isbn=" + isbn + "&classid=" + classId;
		downList = new ArrayList<String>();
		this.isbn = isbn;
		this.point = point;
	}

	public void run() {
		synchronized (this) {
			try {
				Down down = new DownloadService(mContext, isbn)
						.getDown(subjectUrl);
				downList.addAll(down.getXmlList());
				downList.addAll(down.getPiclist());
			
			} catch (Exception e1) {
				e1.printStackTrace();
				// If fetching or parsing the list fails, only the failure is reported, with point
				// in arg1.
				handler.sendMessage(handler.obtainMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES, point, 0));
				return;
			}

			Message totalMsg = new Message();
			totalMsg.arg1 = downList.size();
			// res_n is only read inside the loop, so the division below never sees zero.
			res_n = downList.size();
			totalMsg.arg2 = point;
			totalMsg.what = Constant.DOWN_NUM_TOTAL_JIA;
			handler.sendMessage(totalMsg);

			for (int i = 0; i < downList.size(); i++) {
				String imageUrl = downList.get(i);
				try {
					String url = new DownloadUtils(mContext, isbn).download(
							imageUrl).toString();
					Log.i("stone", "dthread--PIC:" + url);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed file ends the run with the failure code, so progress stays below
					// 100 and no completion is sent.
					handler.sendMessage(handler.obtainMessage(Constant.DOWN_GET_DOWNLOAD_DATA_FAILES, point, 0));
					return;
				}

				if (i < downList.size()) {
					Message msg = new Message();
					// Percent of files handled, for example the 3rd of 8 gives 3*100/8 = 37.
					msg.arg1 = (i + 1) * 100 / res_n;
					msg.arg2 = point;
					msg.what = Constant.DOWN_PROGRESS;
					handler.sendMessage(msg);

					// Completion is sent only after at least one entry; an empty list yields the
					// total message and nothing more.
					if (i == downList.size() - 1) {
						Message doneMsg = new Message();
						doneMsg.arg1 = point;
						doneMsg.what = Constant.DOWN_LOAD_SUCCESS;
						handler.sendMessage(doneMsg);
					}
				}
			}
		}
	}

}
