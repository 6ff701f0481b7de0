/*
 * Shows the cover gallery for one of two tabs and checks once for a newer app version. showTab
 * records the tab, shows an empty gallery with the progress bar, then fetches the covers on a
 * worker thread. The handler puts them in the gallery only while that tab is still the current
 * one. CheckVerThread sends the installed versionName to the version service, and the handler
 * turns a positive answer into a dialog whose update button opens appUrl.
 */
package cn.garmevio.interphotohd.cover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.ad.ProductApplyActivity;
import cn.garmevio.interphotohd.cover.adapter.ImageAdapter;
import cn.garmevio.interphotohd.cover.custom.GalleryFlow;
import cn.garmevio.interphotohd.cover.model.CheckVerData;
import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.service.CheckVerService;
import cn.garmevio.interphotohd.cover.service.CoverService;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.down.DownManagerListActivity;
import cn.garmevio.tongji_poco.Tongji;

/**
 * The hub: a gallery of the monthly (yue = 1) or weekly (yue = 0) covers, with buttons to the
 * download manager and to the recommended apps.
 */
public class CoverActivity extends Activity {
	/**
	 * Passed to CoverService.getCover right after "0" on every tab load, kept as text because that
	 * call takes strings.
	 */
	private static final String COUNT = "100";
	/**
	 * Handler message codes: MESSAGE_COVER carries a Cover with its tab in arg1, and
	 * MESSAGE_UPDATE carries a CheckVerData.
	 */
	private static final int MESSAGE_COVER = 1;
	private static final int MESSAGE_UPDATE = 2;
	private GalleryFlow galleryFlow;
	private MyProgressBar progressBar;
	private Button toYueButton;
	private Button toZhouButton;
	/**
	 * The tab shown now, 1 or 0. Only showTab writes it, on the main thread. The handler reads it
	 * to drop stale lists, and the download-manager button passes it on.
	 */
	private int yue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cover_main);

		galleryFlow = (GalleryFlow) findViewById(R.id.cover_gallery);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);
		toYueButton = (Button) findViewById(R.id.to_cover_yue);
		toZhouButton = (Button) findViewById(R.id.to_cover_zhou);
		// Listeners are set before showTab, because setOnClickListener makes a button clickable
		// again.
		toYueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(1);
			}
		});
		toZhouButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(0);
			}
		});
		findViewById(R.id.to_down_manager).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CoverActivity.this, DownManagerListActivity.class);
				// The download manager opens on the same tab as the gallery.
				intent.putExtra("yue", yue);
				startActivity(intent);
			}
		});
		findViewById(R.id.to_recommend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CoverActivity.this, ProductApplyActivity.class));
			}
		});
		showTab(1);
		// Runs once per creation alongside the first cover load; its result comes back through the
		// same handler.
		new CheckVerThread().start();
	}

	/**
	 * Marks the tab as DownManagerListActivity does and loads its covers; until they arrive the
	 * gallery is empty and the progress bar shows.
	 */
	private void showTab(final int tab) {
		// Set before the worker starts, so a list for the previous tab that arrives afterwards no
		// longer matches.
		yue = tab;
		if (yue == 1) {
			toYueButton.setBackgroundResource(R.drawable.cover_to_yue_pressed);
			toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_bg);
			// The current tab's button is disabled so a second tap cannot start a redundant
			// reload.
			toYueButton.setClickable(false);
			toZhouButton.setClickable(true);
		} else {
			toYueButton.setBackgroundResource(R.drawable.cover_to_yue_bg);
			toZhouButton.setBackgroundResource(R.drawable.cover_to_zhou_pressed);
			toZhouButton.setClickable(false);
			toYueButton.setClickable(true);
		}
		// An empty list, not a null adapter: Gallery keeps its old item count after setAdapter(null).
		galleryFlow.setAdapter(new ImageAdapter(this, new Cover(), tab, galleryFlow));
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					// The tab comes from the final parameter, not from yue, which may change
					// before this call returns.
					Cover cover = new CoverService(CoverActivity.this).getCover("0", COUNT, tab);
					// A null cover, or one without gathers, sends nothing, so the progress bar
					// stays up and the gallery stays empty.
					if (cover != null && cover.getGathers() != null) {
						handler.obtainMessage(MESSAGE_COVER, tab, 0, cover).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private class CheckVerThread extends Thread {
		@Override
		public void run() {
			try {
				String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				CheckVerData data = new CheckVerService().getCheckVerData(versionName);
				// Only the exact string "1" brings up the dialog. Any other value, a null answer
				// or an exception leaves the screen unchanged.
				if (data != null && "1".equals(data.getUpdate())) {
					handler.obtainMessage(MESSAGE_UPDATE, data).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_COVER:
				// A list that arrives after its tab was left is dropped.
				if (msg.arg1 == yue) {
					// A fresh adapter replaces the empty one set by showTab. The bar is hidden
					// only here, so it stays visible while loading.
					galleryFlow.setAdapter(new ImageAdapter(CoverActivity.this, (Cover) msg.obj, yue, galleryFlow));
					progressBar.setVisibility(View.GONE);
				}
				break;
			case MESSAGE_UPDATE:
				final CheckVerData data = (CheckVerData) msg.obj;
				// A dialog needs a live window, so the prompt is skipped once the activity is
				// finishing.
				if (isFinishing()) {
					break;
				}
				new AlertDialog.Builder(CoverActivity.this).setTitle("版本更新")
						.setMessage("发现新版本 " + data.getVersion() + "，是否更新？")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getAppUrl())));
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出时上传统计
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Tongji.post(this);
			// The activity finishes itself and returns true, so the default back handling does not
			// run as well.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
