/*
 * Plays a video full screen in landscape from the URI passed in the "AD_URL" extra. It closes
 * itself when playback completes, or when Back is pressed while the video can pause. Playback
 * starts from handler's GET_VIDEO_SUCCESS message, which is sent at the end of onCreate. onPause
 * records the position and stops playback, and onResume reopens the URI and seeks back to that
 * position. The progress bar is shown between those two calls.
 */
package cn.garmevio.interphotohd.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cn.garmevio.interphotohd.R;

public class VideoActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{

	public static final String TAG = "VideoPlayer";
	private VideoView mVideoView;		
	private MediaController mMediaController;	
	private Uri mUri;
	/**
	 * -1 means no saved position. onPause stores the current position, and onResume plays on from
	 * it once, then resets it to -1.
	 */
	private int mPositionWhenPaused = -1;
	private static final int CLOSE_AD = 11;
	private static final int GET_VIDEO_SUCCESS = 22;
	private static final int CLOST_TIME = 5000;
	private ProgressBar loadProgressBar;
	private final Handler handler = new Handler(){			
		public void handleMessage(Message msg) {
			if (msg.what == CLOSE_AD ){
			mVideoView.destroyDrawingCache();
			finish();
			}
			if (msg.what == GET_VIDEO_SUCCESS) {				
                mVideoView.setVideoURI(mUri);
                mVideoView.start();			
			}
		}			
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advideo);
		
		mVideoView = (VideoView) findViewById(R.id.videoviewforad);
		loadProgressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
		loadProgressBar.setVisibility(View.VISIBLE);

		mMediaController = new MediaController(this);	
		mVideoView.setMediaController(mMediaController);		
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);

		String path = getIntent().getStringExtra("AD_URL");
		mUri = Uri.parse(path);		
		// Sending this as a message moves setVideoURI and start to a later pass of the main looper
		// instead of running them inside onCreate.
		handler.sendEmptyMessage(GET_VIDEO_SUCCESS);
	}
	
	/**
	 * Returning false leaves the error to VideoView's default handling.
	 */
	public boolean onError(MediaPlayer player, int what, int extra) {
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		finish();	
	}
		
	@Override
	public void onStart() {
		loadProgressBar.setVisibility(View.GONE);
		super.onStart();
	}
	
	@Override
	public void onPause() {
		loadProgressBar.setVisibility(View.VISIBLE);
		// The position is read before stopPlayback, because stopPlayback releases the player.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration = " + mVideoView.getDuration());
		super.onPause();
	}
	
	@Override
	public void onResume() {
		loadProgressBar.setVisibility(View.GONE);
		if (mPositionWhenPaused >= 0) {
			// onPause's stopPlayback released the player: open the video again and play on from there.
			mVideoView.setVideoURI(mUri);
			mVideoView.seekTo(mPositionWhenPaused);
			mVideoView.start();
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When canPause is false, Back goes on to the default handling without this finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && mVideoView.canPause()) {
			mVideoView.destroyDrawingCache();
			finish();	
	    }
		return super.onKeyDown(keyCode, event);
	}
	
}
