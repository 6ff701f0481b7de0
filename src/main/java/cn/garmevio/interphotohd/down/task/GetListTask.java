/*
 * Fetches a cover list with CoverListService on a background thread. On the main thread it stores
 * the list on the activity and fills the grid with a GridViewAdapter built from its gathers. The
 * context must be a DownManagerListActivity, because the result is stored on it through a cast.
 * The progress bar is shown as soon as the task is constructed.
 */
package cn.garmevio.interphotohd.down.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.down.DownManagerListActivity;
import cn.garmevio.interphotohd.down.adapter.GridViewAdapter;
import cn.garmevio.interphotohd.down.service.CoverListService;

/**
 * Loads the cover list for yue, then installs a grid adapter and hides the spinner.
 */
public class GetListTask extends AsyncTask<String, Cover, Cover> {

	private Context mContext;
	private GridView mGridView;
	private MyProgressBar progressBar;

	private int yue;
	private static final String TAG = "GetListTask";

	public GetListTask(Context mContext, GridView mGridView, MyProgressBar progress,int yue) {
		this.mContext = mContext;
		this.mGridView = mGridView;
		this.progressBar = progress;
		this.yue = yue;
		// Touches a view, so the task has to be constructed on the main thread.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Cover doInBackground(String... params) {
		CoverListService coverListService = new CoverListService(mContext);
		Cover cover = null;
		try {
			// The two string arguments are fixed, so every run asks for the same range of the list
			// and only yue changes.
			cover = coverListService.getCover("0", "100",yue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cover;
	}

	@Override
	protected void onPostExecute(Cover result) {
		super.onPostExecute(result);
		// On failure no adapter is set; the spinner is hidden and the user is told.
		if(result!=null){
			((DownManagerListActivity)mContext).cover=result;
			GridViewAdapter adapter = new GridViewAdapter(mContext, result.getGathers(), yue, mGridView);
			mGridView.setAdapter(adapter);
			progressBar.setVisibility(View.GONE);
		}else{
			progressBar.setVisibility(View.GONE);
			Toast.makeText(mContext, "获取数据失败,请检查网络状态", Toast.LENGTH_SHORT).show();
		}
	}

}
