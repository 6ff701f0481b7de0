/*
 * Tests the cover screen as reached from the splash. The gallery lists the monthly issues and then
 * the weekly ones, an older versionName brings an update dialog that opens the apk URL, and the
 * buttons open the download list with the current tab and the recommend screen. Back finishes the
 * screen and uploads the statistics. Other tests check that events logged during an upload go up
 * with the next one, and that the current version brings no dialog.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Adapter;

import cn.garmevio.interphotohd.ad.ProductApplyActivity;
import cn.garmevio.interphotohd.cover.CoverActivity;
import cn.garmevio.interphotohd.cover.SplashActivity;
import cn.garmevio.interphotohd.cover.custom.GalleryFlow;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.down.DownManagerListActivity;
import cn.garmevio.tongji_poco.TongjiPost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CoverScreenTest extends AppTestBase {
	/** Starts the cover screen from the splash's hand-over, under the given versionName. */
	private CoverActivity open(String versionName) {
		Context app = RuntimeEnvironment.getApplication();
		// The version check compares the server's offer against this versionName.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
		// Counts the lines first, so the wait below sees only what this splash writes.
		int lines = server.getStatsLines().size();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("the statistics file", () -> server.getStatsLines().size() > lines);
		// Runs two seconds of looper time so the splash's delayed hand-over fires; its intent then
		// starts the cover screen with the splash's extras.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(CoverActivity.class, next).setup().get();
	}

	/** Waits for the gallery's covers and gives them as "isbn label". */
	private static List<String> covers(GalleryFlow gallery) {
		// Covers load in the background, so this waits until the adapter has any.
		waitFor("the covers", () -> gallery.getAdapter().getCount() > 0);
		List<String> list = new ArrayList<String>();
		Adapter a = gallery.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Gather g = (Gather) a.getItem(i);
			list.add(g.getText().getSublabel() + " " + g.getText().getLabel());
		}
		return list;
	}

	@Test
	public void coverListsIssuesOffersUpdateOpensScreensAndUploadsOnBack() {
		CoverActivity cover = open("1.0.0");
		GalleryFlow gallery = (GalleryFlow) cover.findViewById(R.id.cover_gallery);
		assertEquals(Arrays.asList("186 夏日光影特辑", "185 春季色彩专辑", "184 黑白影像专辑"), covers(gallery));

		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The server offers 1.2.0, newer than 1.0.0, so the dialog must name it.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://res.example/app/reader-1.2.0.apk", update.getDataString());

		cover.findViewById(R.id.to_down_manager).performClick();
		Intent down = shadowOf(cover).getNextStartedActivity();
		assertEquals(DownManagerListActivity.class.getName(), down.getComponent().getClassName());
		// The yue extra is 1 while the monthly tab is shown and 0 after the switch to weekly.
		assertEquals("monthly tab", 1, down.getIntExtra("yue", -1));
		cover.findViewById(R.id.to_cover_zhou).performClick();
		assertEquals(Arrays.asList("302 城市夜色周刊", "301 周末出行手册"), covers(gallery));
		cover.findViewById(R.id.to_down_manager).performClick();
		assertEquals("weekly tab", 0, shadowOf(cover).getNextStartedActivity().getIntExtra("yue", -1));
		cover.findViewById(R.id.to_recommend).performClick();
		assertEquals(ProductApplyActivity.class.getName(),
				shadowOf(cover).getNextStartedActivity().getComponent().getClassName());

		// Counting first lets the new upload be picked out by its index.
		int uploads = server.getStatsUploads().size();
		assertTrue(cover.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(cover.isFinishing());
		waitFor("the statistics upload", () -> server.getStatsUploads().size() > uploads);
		String upload = server.getStatsUploads().get(uploads);
		assertTrue(upload, upload.contains("client_id=104_4") && upload.contains("sub_type=use"));
	}

	@Test
	public void eventsLoggedDuringAnUploadGoUpWithTheNextOne() {
		Context app = RuntimeEnvironment.getApplication();
		TongjiPost post = new TongjiPost(app);
		post.writeStrToFile(app, "event_id=1");
		int before = server.getStatsUploads().size();
		try {
			// Each answer hook logs a further event while an upload is in progress.
			server.setStatsAnswer(() -> { post.writeStrToFile(app, "event_id=2"); return 500; });
			post.post(app);
			server.setStatsAnswer(() -> { post.writeStrToFile(app, "event_id=3"); return 200; });
			post.post(app);
		} finally {
			server.setStatsAnswer(null);
		}
		post.post(app);
		List<String> uploads = server.getStatsUploads();
		// Three posts give two entries: the upload answered 500 is not among them, events 1 and 2
		// go up together once the server accepts, and event 3, logged during that upload, is
		// neither lost nor sent twice but goes up alone with the third post. Each entry starts
		// with CRLF.
		assertEquals(Arrays.asList("\r\nevent_id=1\r\nevent_id=2", "\r\nevent_id=3"), uploads.subList(before, uploads.size()));
	}

	@Test
	public void currentVersionBringsNoUpdateDialog() {
		CoverActivity cover = open("1.2.0");
		covers((GalleryFlow) cover.findViewById(R.id.cover_gallery));
		// Waits until no version-check thread is alive, so a dialog it might post cannot still be
		// on its way; the idle after runs anything it did post.
		waitFor("the version check", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().endsWith("CoverActivity$CheckVerThread")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(cover.isFinishing());
	}
}
