/*
 * Shows a progress bar and passes the given URL back unchanged from the background step.
 * Afterwards it either hands the URL to the caller's Handler as a message or shows a failure
 * toast.
 */
package cn.garmevio.interphotohd.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class GetVedioTask extends AsyncTask<String, Void, String> {
	/**
	 * Receivers compare msg.what with this value; VideoActivity uses the same value, 22, to start
	 * playback.
	 */
	private static final int GET_VIDEO_SUCCESS = 22;
	private Context context;
	private Handler handler;
	private ProgressBar loadProgressBar;
	private String url;
	private ProgressDialog progressDialog;
	
	public GetVedioTask(Context context,Handler handler,ProgressBar loadProgressBar){	
		super();
		this.context = context;		
		this.handler = handler;
		this.loadProgressBar = loadProgressBar;
	}
	
	@Override
	protected void onPreExecute() {				
		loadProgressBar.setVisibility(View.VISIBLE);		
	}
	
	@Override
	protected String doInBackground(String... params) {
		url = params[0];	
		
		String dataStr=null;			
		try {				
			dataStr = url;						
		} catch (Exception e) {
			e.printStackTrace();				
		}  
		
		return dataStr;
	}
	
	@Override
	protected void onPostExecute(String result) {	
		loadProgressBar.setVisibility(View.GONE);
		Log.i("getVedio----------", result);
		// A null or empty result counts as failure; only a non-empty string reaches the handler,
		// as msg.obj.
		if(result!=null&&!result.equals("")){
			Message msg =new Message();
			msg.obj = result;
			msg.what = GET_VIDEO_SUCCESS;
			handler.sendMessage(msg);		
		}else{
			Toast.makeText(context, "视频下载失败,请检查网络状态！", Toast.LENGTH_LONG).show();
		}
		
	}

}
