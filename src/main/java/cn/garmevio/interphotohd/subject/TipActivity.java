/*
 * Shows the tip layout without a title bar. The click listener on tip_layout finishes the
 * activity, which returns the user to the screen that started it.
 */
package cn.garmevio.interphotohd.subject;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.garmevio.interphotohd.R;

/**
 * First-run tip over the issue screen; a tap anywhere closes it.
 */
public class TipActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android refuses window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tip);
		findViewById(R.id.tip_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
