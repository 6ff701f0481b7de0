/*
 * Shows a grid of covers for one of two list kinds, loaded by GetListTask. The kind comes from the
 * "yue" extra, and the two toggle buttons reload it as 1 or 0. The selected button is drawn
 * pressed and made unclickable. Finishing the screen clears the shared image caches, the download
 * queue and the adapter's download state.
 */
package cn.garmevio.interphotohd.down;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.down.adapter.GridViewAdapter;
import cn.garmevio.interphotohd.down.pool.DownQueueUtil;
import cn.garmevio.interphotohd.down.task.GetListTask;
import cn.garmevio.interphotohd.down.utils.AsyLoadImg;
import cn.garmevio.tongji_poco.Tongji;

public class DownManagerListActivity extends Activity  {
	private GridView mGridView;
	public static Activity coverListActivity;
	private MyProgressBar progressBar;
	private Button btnBack;
	private Button toYueButton;
	private Button toZhouButton;
	public Cover cover;
	public boolean loadImageFinish;
	private int isbn;
	private int yue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.down_manager);

		mGridView = (GridView) findViewById(R.id.cover_grid_tab);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);
		btnBack = (Button)this.findViewById(R.id.to_cover_main);
		toYueButton = (Button)this.findViewById(R.id.to_cover_yue);
		toZhouButton = (Button)this.findViewById(R.id.to_cover_zhou);
		Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
		int ori = cf.orientation; //获取屏幕方向
		// Four columns in landscape and three otherwise. onConfigurationChanged applies the same
		// rule.
		if(ori == Configuration.ORIENTATION_LANDSCAPE){ //横屏
			mGridView.setNumColumns(4);
		}else{
			mGridView.setNumColumns(3);
		}
		Intent intent = getIntent();
		// A missing extra defaults to 1. The value 1 selects the yue button, and any other value
		// selects the zhou button.
		yue = intent.getIntExtra("yue", 1);
		isbn = intent.getIntExtra("isbn", 1);
        // The task gets the grid and the progress bar so it can fill the grid and show progress
        // while the list loads.
        new GetListTask(DownManagerListActivity.this,mGridView,progressBar,yue).execute();
        if(yue==1){
        	toYueButton.setBackgroundResource(R.drawable.cover_to_yue_pressed);
        	toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_bg);
        	// The button for the list already shown is made unclickable, so tapping it again
        	// cannot start a second load of the same list.
        	toYueButton.setClickable(false);
        	toZhouButton.setClickable(true);
        }else{
        	toYueButton.setBackgroundResource(R.drawable.cover_to_yue_bg);
        	toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_pressed);
        	toZhouButton.setClickable(false);
        	toYueButton.setClickable(true);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled right away so repeated taps during finishing do not call finish again.
				btnBack.setClickable(false);
				finish();
			}
		});
        toYueButton.setOnClickListener(new ButtonListener());
        toZhouButton.setOnClickListener(new ButtonListener());
        
       
        // Records an event line whose time is in whole seconds: milliseconds divided by 1000, so
        // 1700000000999 becomes 1700000000.
        Tongji.writeStrToFile(this, "event_id=1976019&event_time="+System.currentTimeMillis() / 1000L);
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
		int ori = cf.orientation; //获取屏幕方向
		if(ori == Configuration.ORIENTATION_LANDSCAPE){
			mGridView.setNumColumns(4);
		}else{
			mGridView.setNumColumns(3);
		}
		
	}
   
	/**
	 * Both toggle buttons share this listener. Each click starts a new load with 1 for yue or 0
	 * for zhou, swaps the two buttons' backgrounds and clickable state, and records its own event.
	 */
	private class ButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.to_cover_yue:
				new GetListTask(DownManagerListActivity.this,mGridView,progressBar,1).execute();
				toYueButton.setBackgroundResource(R.drawable.cover_to_yue_pressed);
				toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_bg);
				toYueButton.setClickable(false);
				toZhouButton.setClickable(true);
				Tongji.writeStrToFile(DownManagerListActivity.this, "event_id=2080020&event_time="+System.currentTimeMillis() / 1000L); 
				break;
			case R.id.to_cover_zhou:
				new GetListTask(DownManagerListActivity.this,mGridView,progressBar,0).execute();
				toYueButton.setBackgroundResource(R.drawable.cover_to_yue_bg);
				toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_pressed);
				toZhouButton.setClickable(false);
				toYueButton.setClickable(true);
				Tongji.writeStrToFile(DownManagerListActivity.this, "event_id=2184021&event_time="+System.currentTimeMillis() / 1000L);
				break;
			}
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only on the first press and ignores auto-repeat. Back is always consumed;
		// other keys get their normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		AsyLoadImg.clearCache();
		Log.i("stone","downManager---finish");
		DownQueueUtil.finishc();
		GridViewAdapter.undown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the second image cache. When the activity is destroyed without finish() being
		// called, only this cleanup runs.
		AsyLoadImg.clearCache1();
	}
}
