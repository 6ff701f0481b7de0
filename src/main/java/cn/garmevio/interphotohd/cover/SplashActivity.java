/*
 * Shows a splash screen with a tiled background for two seconds, then opens CoverActivity and
 * finishes. Along the way it records whether this is the first launch, starts the Tongji session
 * and stores the screen width in Constant.WIN_WIDTH, which ImageAdapter reads to size covers. The
 * delay is a handler message: onCreate and onRestart post it and onStop removes it, so the cover
 * screen only follows a splash that is on screen.
 */
package cn.garmevio.interphotohd.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.util.Constant;
import cn.garmevio.tongji_poco.Tongji;

public class SplashActivity extends Activity {

	private static final int MSG_ID_CLOSE_SPLASH = 1;
	private static final int SPLASH_DELAY_TIME_IN_MILLISEC = 2000;

	/**
	 * Created on the main thread, so it is bound to the main looper and closeSplash runs on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (MSG_ID_CLOSE_SPLASH == msg.what)
				closeSplash();

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must run before setContentView, because the window rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.cover_bg);
		BitmapDrawable bd = new BitmapDrawable(bm);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		getWindow().setBackgroundDrawable(bd);

		SharedPreferences settings = getSharedPreferences(
				"poco_interphotohd_set", 0);
		// A missing key reads as 0, so only the first launch ever sees 0.
		int firstVisit = settings.getInt("first_visit_ornot", 0);

		// Takes the value read before the update below, so it is 0 on the first launch and 1
		// afterwards.
		Constant.FIRST_VISITOR = firstVisit;

		if (firstVisit == 0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("first_visit_ornot", 1);
			editor.commit();
		}

		Tongji.init(this, "use", "104_4");
		handler.sendEmptyMessageDelayed(MSG_ID_CLOSE_SPLASH,
				SPLASH_DELAY_TIME_IN_MILLISEC);
		// The returned string is ignored; the call is made only for its side effect on
		// Constant.WIN_WIDTH.
		getDisplayMetrics(this);
	}

	@Override
	protected void onStop() {
		// Back during the splash leaves the app, and on a root activity it may only move the task
		// to the background without destroying it: the cover screen must not open after the user
		// has left, so the message waits for the splash to show again.
		handler.removeMessages(MSG_ID_CLOSE_SPLASH);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop removed the pending message, so the full two-second wait starts again when the
		// splash returns.
		handler.sendEmptyMessageDelayed(MSG_ID_CLOSE_SPLASH,
				SPLASH_DELAY_TIME_IN_MILLISEC);
	}

	private void closeSplash() {
		Intent intent = new Intent(this, CoverActivity.class);
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from the cover screen does not
		// return here.
		finish();
	}

	/**
	 * Always returns an empty string and stores the pixel width of the display in its current
	 * orientation.
	 */
	private String getDisplayMetrics(Context cx) {
		String str = "";
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		Constant.WIN_WIDTH = dm.widthPixels;

		return str;
	}
}
