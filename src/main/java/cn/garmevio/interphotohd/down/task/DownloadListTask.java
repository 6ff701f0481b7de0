/*
 * Downloads cover images for the gathers at indices startposition..endposition. Each image is
 * saved under a folder named by that gather's sublabel, and the gather's image src is replaced
 * with the saved file's URI. Each decoded bitmap is attached to its gather, and a progress update
 * makes the grid adapter redraw. At the end every gather is scanned, and the progress bar is
 * hidden only if none still has an http src.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.down.DownManagerListActivity;
import cn.garmevio.interphotohd.down.adapter.GridViewAdapter;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadListTask extends AsyncTask<String, Integer, String>{
	/**
	 * 下载Image 至指定目录
	 * 
	 */
	private int startposition,endposition;
	
    private ArrayList<Gather> gathers;//需要加载的gather
    private Context mContext;
    private GridViewAdapter adapter;
    private MyProgressBar progressbar;
	private static final String TAG = "DownloadTask";


	
	public DownloadListTask(int startposition, int endposition,
			GridViewAdapter adapter, Context context,
			ArrayList<Gather> gathers, MyProgressBar progressbar) {
		super();
		this.startposition = startposition;
		this.endposition = endposition;
		this.gathers = gathers;
		this.mContext = context;
		this.adapter = adapter;
		this.progressbar = progressbar;
	}

	@Override
	protected String doInBackground(String... params) {
		Gather gather;
		String imageUrl;
		
		int size = gathers.size();
		
	for (int i = startposition; i < size&&i<=endposition; i++) {
		
		gather = gathers.get(i);
		imageUrl = gather.getImage().getSrc();
		try {
			// 将下载的图片保存起来
			String picUri = new DownloadUtils(mContext,gather.getText().getSublabel()).download(imageUrl).toString();
			
			gather.getImage().setSrc(picUri);
			
			BitmapFactory.Options o;
			o = new BitmapFactory.Options();
			o.inSampleSize = 1;
			
			// An inSampleSize of 1 decodes at full size. If decoding fails, bm is null: the file
			// is deleted and the gather gets a null bitmap, while its src still holds the saved
			// URI.
			Bitmap bm = BitmapFactory.decodeFile(picUri.substring(5),o);
			if (bm == null) {
				File file = new File(picUri.substring(5));
				if (file.exists()) {
					file.delete();
				}
			}
			gather.setImageBitmap(bm);
			publishProgress(i);
		} catch (Exception e) {

			// The "error" marker does not start with http, so onPostExecute treats this gather as
			// finished.
			gather.getImage().setSrc("error");
		}
	}
		
	return "任务完成";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(String result){
		
		int size = gathers.size();
		boolean allLoaded = true;//默认本页成功加载
		
		for (int i = 0; i < size; i++) {
			// All gathers are checked, including those outside this task's range, so the bar stays
			// visible while another task's images are pending. Any non-http src sets the
			// activity's loadImageFinish flag.
			if(gathers.get(i).getImage().getSrc().startsWith("http")){
				allLoaded=false;
			}else{
				((DownManagerListActivity)mContext).loadImageFinish=true;
			}
		}
		if(allLoaded){
			progressbar.setVisibility(View.GONE);
		}
		
	}

}
