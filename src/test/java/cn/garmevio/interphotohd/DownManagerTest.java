/*
 * Drives DownManagerListActivity and the down package's tasks under Robolectric against the HTTP
 * server that AppTestBase holds. The first test takes issue 184 from its grid row through start,
 * pause, resume, completion and deletion. At each step it checks the row's status text and the
 * dStatus_isbn_ value in the poco_interphotohd_set preferences. The second checks that a row
 * rebuilt or reused during a download shows the right issue. The third checks that failed fetches
 * report message 802 and leave no partial file.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.down.DownManagerListActivity;
import cn.garmevio.interphotohd.down.model.Down;
import cn.garmevio.interphotohd.down.service.DownloadService;
import cn.garmevio.interphotohd.down.task.DownloadTask;
import cn.garmevio.interphotohd.down.task.GetDownloadDataTask;
import cn.garmevio.interphotohd.down.utils.DownloadUtils;
import cn.garmevio.interphotohd.down.utils.MD5Utils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DownManagerTest extends AppTestBase {
	private static List<String> isbns(GridView grid) {
		List<String> list = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		// A missing adapter counts as an empty list, so the waits below can call this before the
		// grid has loaded.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			list.add(((Gather) adapter.getItem(i)).getText().getSublabel());
		}
		return list;
	}

	@Test
	public void listsDownloadsPausesResumesAndDeletesAnIssue() throws Exception {
		DownManagerListActivity activity = Robolectric.buildActivity(DownManagerListActivity.class,
				new Intent().putExtra("yue", 1)).setup().get();
		GridView grid = activity.findViewById(R.id.cover_grid_tab);
		waitFor("the monthly list", () -> grid.getAdapter() != null);
		// With extra yue set to 1 the grid opens on three issues in descending order, which puts
		// issue 184 at position 2.
		assertEquals(List.of("186", "185", "184"), isbns(grid));

		activity.findViewById(R.id.to_cover_zhou).performClick();
		// Tapping to_cover_zhou swaps the same grid's adapter to the two issues 302 and 301.
		waitFor("the weekly list", () -> isbns(grid).equals(List.of("302", "301")));

		activity.findViewById(R.id.to_cover_yue).performClick();
		waitFor("the monthly list again", () -> isbns(grid).size() == 3);
		// The row is built straight through the adapter, so its views can be clicked and read
		// without a layout pass.
		View row = grid.getAdapter().getView(2, null, grid);
		View button = row.findViewById(R.id.down_load_button);
		TextView state = row.findViewById(R.id.down_progressor_text);
		SharedPreferences pref = activity.getSharedPreferences("poco_interphotohd_set", 0);
		assertEquals("尚未下载", state.getText().toString());

		// Start, pause at once, resume: the resumed download completes the issue.
		button.performClick();
		// Each click on the same button moves the stored state: 1 after starting, 2 after pausing,
		// and back to 1 after resuming.
		assertEquals(1, pref.getInt("dStatus_isbn_184", 0));
		button.performClick();
		assertEquals(2, pref.getInt("dStatus_isbn_184", 0));
		button.performClick();
		assertEquals(1, pref.getInt("dStatus_isbn_184", 0));
		// Completion sets the state to 3 and sets the status text to the finished prefix followed
		// by the size.
		waitFor("the download", () -> state.getText().toString().startsWith("下载完成："));
		assertEquals("下载完成：0M", state.getText().toString());
		assertEquals(3, pref.getInt("dStatus_isbn_184", 0));

		File dir = new File(Environment.getExternalStorageDirectory(), "interphotohd/184");
		// The issue's resource list is fetched again to get the expected URLs. Every feed and page
		// must exist in interphotohd/184 under the MD5 of its URL.
		Down down = new DownloadService(activity, "184").getDown(
				"http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_mgz_resource.php?isbn=184");
		List<String> urls = new ArrayList<String>(down.getXmlList());
		urls.addAll(down.getPiclist());
		assertEquals("4 feeds and 9 pages", 13, urls.size());
		for (String url : urls) {
			assertTrue(url, new File(dir, MD5Utils.toMD5(url)).exists());
		}

		// Delete: the confirming button is the dialog's negative one.
		button.performClick();
		// On a completed issue the same button opens a confirmation dialog instead of downloading
		// again.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the deletion", () -> "尚未下载".equals(state.getText().toString()));
		assertEquals(0, dir.list().length);
		// The default -1 tells a missing key from a stored 0, so this checks that deletion writes
		// 0 rather than removing the key.
		assertEquals(0, pref.getInt("dStatus_isbn_184", -1));
		assertTrue(button.isEnabled());
	}

	@Test
	public void aDownloadKeepsItsIssueWhenItsRowIsRebuiltOrRecycled() {
		DownManagerListActivity activity = Robolectric.buildActivity(DownManagerListActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.cover_grid_tab);
		waitFor("the monthly list", () -> grid.getAdapter() != null);
		ListAdapter adapter = grid.getAdapter();
		SharedPreferences pref = activity.getSharedPreferences("poco_interphotohd_set", 0);
		View row = adapter.getView(2, null, grid);
		row.findViewById(R.id.down_load_button).performClick();

		// A new row for the issue while it downloads shows it as downloading.
		TextView state = adapter.getView(2, null, grid).findViewById(R.id.down_progressor_text);
		// A second row built for position 2 during the download already shows the downloading
		// text, and the state stays 1.
		assertEquals("下载中...", state.getText().toString());
		assertEquals(1, pref.getInt("dStatus_isbn_184", 0));

		// The first row shows issue 185 by the time the download completes.
		adapter.getView(1, row, grid);
		// Once 184 completes, the reused row must show 185's not-downloaded text and 185's state
		// must stay 0. The completion must not write into a row that is now bound to another
		// issue.
		waitFor("the download", () -> pref.getInt("dStatus_isbn_184", 0) == 3);
		assertEquals("尚未下载", ((TextView) row.findViewById(R.id.down_progressor_text)).getText().toString());
		assertEquals(0, pref.getInt("dStatus_isbn_185", 0));
	}

	@Test
	public void failuresAreReportedAsFailures() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<Integer> got = new ArrayList<Integer>();
		// Messages posted to the main looper are recorded by their what code, and each waitFor
		// below returns once at least one has arrived.
		Handler recorder = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		String feeds = "http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/";
		// An issue the server does not know: 802, not an empty list as 801.
		new GetDownloadDataTask(context, recorder, "999").execute(feeds + "get_mgz_resource.php?isbn=999");
		waitFor("the data task", () -> !got.isEmpty());
		// Unknown isbn 999 yields 802, the failure code, and no other message.
		assertEquals(List.of(802), got);

		// A feed missing on the server: 802, with no progress or completion.
		got.clear();
		new DownloadTask(recorder, new ArrayList<String>(List.of(feeds + "topic_pages.php?topic=0")), context,
				new TextView(context), 0, 0, "184").execute();
		waitFor("the download task", () -> !got.isEmpty());
		// A feed missing on the server ends the task with 802 alone.
		assertEquals(List.of(802), got);

		// Answers cut short: no cut copy is kept.
		HttpServer cut = cutServer(false);
		try {
			String url = url(cut, "cut.png");
			DownloadUtils utils = new DownloadUtils(context, "184");
			// The picture and the feed for one URL share one cache path, the MD5 of that URL, so
			// both checks look at the same file.
			File file = new File(Environment.getExternalStorageDirectory(), "interphotohd/184/" + MD5Utils.toMD5(url));
			assertThrows(Exception.class, () -> utils.download(url));
			assertFalse("picture", file.exists());
			assertThrows(Exception.class, () -> utils.getXMLInputStream(url));
			assertFalse("feed", file.exists());
		} finally {
			// The extra server is stopped in finally so it is released even when an assertion
			// fails.
			cut.stop(0);
		}
	}
}
