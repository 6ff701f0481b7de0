/*
 * Runs the issue screen, Subject_uiActivity, under Robolectric. Opened from a cover tap, it lists
 * an issue's columns and topics and downloads each column's files into interphotohd/186 until
 * every column's percent reaches 100. open() and percents() are the shared way to wait for that
 * state. The tests then cover the back button saving percents and clicks into DB_Operate's tables
 * and restoring them offline, rotations and column taps while the background handler is held,
 * offline topic taps, and the image helpers behind the issue rows.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.interphotohd.cover.CoverActivity;
import cn.garmevio.interphotohd.cover.custom.GalleryFlow;
import cn.garmevio.interphotohd.down.utils.MD5Utils;
import cn.garmevio.interphotohd.subject.Subject_uiActivity;
import cn.garmevio.interphotohd.subject.adapter.ZineAdapter;
import cn.garmevio.interphotohd.subject.bean.Cons;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.ReturnZTBean;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.dbtools.DB_Operate;
import cn.garmevio.interphotohd.subject.dbtools.Lm_bean;
import cn.garmevio.interphotohd.subject.tools.AsyncLoadImageService;
import cn.garmevio.interphotohd.subject.tools.BitMapDecodeService;
import cn.garmevio.interphotohd.subject.tools.DownloadImage;
import cn.garmevio.interphotohd.subpages.SubpagesActivity;
import cn.garmevio.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class IssueScreenTest extends AppTestBase {
	/**
	 * A column's resource list URL is this prefix followed by its class id.
	 */
	private static final String RES = "http://res.example/magazine_ipad/get_resource_by_class.php?isbn=186&classid=";
	private static final String FEED = "http://res.example/magazine_ipad/topic_pages.php?topic=";
	private static final String PAGE = "http://pic.magazine.example/page/";
	/** The files of column 11 (人物肖像) of issue 186: its topics' feeds and page images. */
	private static final List<String> COLUMN_11 = Arrays.asList(FEED + "18611", FEED + "18612", FEED + "18613",
			PAGE + "18611_1.png", PAGE + "18611_2.png", PAGE + "18613_1.png", PAGE + "18613_2.png", PAGE + "18613_3.png");

	/**
	 * Opens the issue screen and waits for its columns and topics and for every column's
	 * percent to reach 100 (the first-download column, then the rest after it).
	 */
	static ActivityController<Subject_uiActivity> open(Intent intent) {
		// setup takes the activity through create, start and resume before the waits begin.
		ActivityController<Subject_uiActivity> c = Robolectric.buildActivity(Subject_uiActivity.class, intent).setup();
		GridView columns = (GridView) c.get().findViewById(R.id.listview2);
		GridView topics = (GridView) c.get().findViewById(R.id.zt_listview);
		waitFor("the columns and topics", () -> columns.getAdapter() != null && topics.getAdapter() != null);
		// Both columns of issue 186 must reach 100, so callers get a screen whose downloads have
		// finished.
		waitFor("the column downloads", () -> percents(columns).equals(Arrays.asList(100, 100)));
		return c;
	}

	static List<Integer> percents(GridView columns) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < columns.getAdapter().getCount(); i++) {
			// getDwps is the column's download percent as the adapter holds it.
			list.add(((Programa) columns.getAdapter().getItem(i)).getDwps());
		}
		return list;
	}

	private static File cached(String url) {
		// Every URL of issue 186 is cached under the MD5 of that URL, matching the names the
		// download code uses.
		return new File(Environment.getExternalStorageDirectory(), "interphotohd/186/" + MD5Utils.toMD5(url));
	}

	@Test
	public void coverTapOpensIssueThatDownloadsSavesAndRestores() throws Exception {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		GalleryFlow gallery = (GalleryFlow) cover.findViewById(R.id.cover_gallery);
		// The gallery needs its three-issue adapter and at least one laid-out child before a child
		// can be clicked.
		waitFor("the covers", () -> gallery.getAdapter().getCount() == 3 && gallery.getChildCount() > 0);
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		// The tap does not open the screen itself; Robolectric only records the intent, and open()
		// starts it afterwards.
		Intent intent = shadowOf(cover).getNextStartedActivity();
		assertEquals(Subject_uiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("186", intent.getStringExtra("ISBN_POCO"));

		// The first-download column, then the others, reach 100 with no tap.
		Subject_uiActivity issue = open(intent).get();
		assertEquals("夏日光影特辑", ((TextView) issue.findViewById(R.id.show_title)).getText().toString());
		GridView columns = (GridView) issue.findViewById(R.id.listview2);
		Adapter topics = ((GridView) issue.findViewById(R.id.zt_listview)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < columns.getAdapter().getCount(); i++) {
			names.add(((Programa) columns.getAdapter().getItem(i)).getProgramDiscribe().getLab());
		}
		assertEquals(Arrays.asList("街头纪实", "人物肖像"), names);
		names.clear();
		for (int i = 0; i < topics.getCount(); i++) {
			names.add(((ReturnZTBean) topics.getItem(i)).getSubdisp());
		}
		assertEquals(Arrays.asList("清晨的集市", "雨后的小巷", "夏季器材展览", "老街的裁缝", "新镜头试拍影片", "渔港的早晨"), names);

		// A column tap downloads that column again: its files come back to the isbn cache.
		for (String url : COLUMN_11) {
			// assertTrue on delete also proves that the automatic download had cached each of
			// column 11's eight files.
			assertTrue(url, cached(url).delete());
		}
		Programa column = (Programa) columns.getAdapter().getItem(1);
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		// isIsdw and a percent of 100 alone could still hold from the first download. The deleted
		// files reappearing is what shows the tap fetched them again.
		waitFor("the column download", () -> column.isIsdw() && column.getDwps() == 100
				&& COLUMN_11.stream().allMatch(u -> cached(u).exists()));
		assertTrue("tapped column selected", column.isSelect());

		// Back saves the percents and the clicks.
		Cons.runtime = 0;
		issue.findViewById(R.id.back_bn).performClick();
		assertTrue(issue.isFinishing());
		// The save is waited for rather than read at once, and the single top row must be column
		// 11, the only column tapped.
		waitFor("the saved clicks", () -> {
			List<Lm_bean> first = DB_Operate.query_firstdw(issue);
			return first.size() == 1 && first.get(0).getCatalogid() == 11;
		});
		// query_lm_info returns issue 186's saved percents in column order as levels, both 100.
		List<Lm_bean> saved = DB_Operate.query_lm_info(issue, 186);
		assertEquals(2, saved.size());
		assertEquals(10, saved.get(0).getCatalogid());
		assertEquals(100, saved.get(0).getLevel());
		assertEquals(100, saved.get(1).getLevel());

		// A second opening, offline and without the column lists, can only restore the percents.
		assertTrue(cached(RES + "10").delete() && cached(RES + "11").delete());
		server.stop();
		try {
			GridView again = (GridView) open(intent).get().findViewById(R.id.listview2);
			assertTrue(((Programa) again.getAdapter().getItem(0)).isIsdw());
		} finally {
			server = StandInServer.start();
		}
	}

	/**
	 * A first run with no app folder yet, a column tap and a rotation while the topic list loads
	 * (the background looper held), an ad tapped offline, and a rotation of an issue that cannot load.
	 */
	@Test
	public void issueScreenWhileItLoads() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("TipINTER", 0).edit().putBoolean("isfirstrun", false).commit();
		Intent intent = new Intent(app, Subject_uiActivity.class).putExtra("ISBN_POCO", "186");
		ActivityController<Subject_uiActivity> c = Robolectric.buildActivity(Subject_uiActivity.class, intent).create();
		// tHandler is private, so it is reached by reflection. The runnable posted to it blocks on
		// the latch, holding later tasks on that looper, the topic load among them, until
		// countDown.
		Field looper = Subject_uiActivity.class.getDeclaredField("tHandler");
		looper.setAccessible(true);
		CountDownLatch held = new CountDownLatch(1);
		((Handler) looper.get(c.get())).post(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		c.start().resume().visible();
		// The columns show; the topics wait behind the held looper.
		waitFor("the columns", () -> ((GridView) c.get().findViewById(R.id.listview2)).getAdapter() != null);
		((GridView) c.get().findViewById(R.id.listview2)).performItemClick(null, 1, 1);
		RuntimeEnvironment.setQualifiers("+port");
		// The rotation recreates the activity while the topics still wait, and c.get() then
		// returns the new instance, which is why views are looked up again afterwards.
		c.configurationChange();
		// Releasing the latch lets the held looper go on, and the new instance must still get all
		// six topics and both columns at 100.
		held.countDown();
		GridView topics = (GridView) c.get().findViewById(R.id.zt_listview);
		waitFor("the topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 6);
		waitFor("the column downloads", () -> percents((GridView) c.get().findViewById(R.id.listview2)).equals(Arrays.asList(100, 100)));

		// Offline an ad tap shows only the settings dialog, and a topic tap still opens its pages.
		shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Position 2 is the ad topic, and offline its tap starts no activity, while topic 0 still
		// opens SubpagesActivity.
		topics.performItemClick(null, 2, 2);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		topics.performItemClick(null, 0, 0);
		assertEquals(SubpagesActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

		// Offline with nothing cached the issue cannot load: a rotation keeps the screen and its back button.
		server.stop();
		try {
			// Issue 185 has nothing cached and the server is down, so its screen never gets
			// columns. After a rotation the back button must still finish it.
			ActivityController<Subject_uiActivity> none = Robolectric.buildActivity(Subject_uiActivity.class,
					new Intent(intent).putExtra("ISBN_POCO", "185")).setup();
			RuntimeEnvironment.setQualifiers("+land");
			none.configurationChange();
			none.get().findViewById(R.id.back_bn).performClick();
			assertTrue(none.get().isFinishing());
		} finally {
			server = StandInServer.start();
		}
	}

	/** A download cut short, a picture sampled down, and a reused cover row while its cover loads. */
	@Test
	public void imageToolsAndCoverRows() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HttpServer cut = cutServer(false);
		String url = url(cut, "cut.png");
		// A cut transfer must throw and leave no file under the URL's cache name.
		assertThrows(Exception.class, () -> new DownloadImage(app, "186").download(url));
		cut.stop(0);
		assertFalse("no cut file kept", cached(url).exists());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The PNG is decoded from two streams of the same bytes. At 400 by 300 with 100 as the
		// last argument the result is 200 wide, half the source width.
		Bitmap small = new BitMapDecodeService().decodeStream(new ByteArrayInputStream(png.toByteArray()),
				new ByteArrayInputStream(png.toByteArray()), 100);
		assertEquals(200, small.getWidth());

		Zine shown = new Zine();
		shown.setTitle("InterPhoto印象186期");
		shown.setImageUrl(PAGE + "18611_1.png");
		Zine next = new Zine();
		next.setTitle("InterPhoto印象185期");
		next.setImageUrl(PAGE + "18501_1.png");
		AsyncLoadImageService loader = new AsyncLoadImageService(app);
		Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Placing the bitmap in imageCache under the first zine's URL lets getView bind it at once
		// without a load.
		loader.imageCache.put(shown.getImageUrl(), new SoftReference<Bitmap>(cover));
		GridView grid = new GridView(app);
		ZineAdapter adapter = new ZineAdapter(app, Arrays.asList(shown, next), loader, grid);
		View row = adapter.getView(0, null, grid);
		ImageView img = (ImageView) row.findViewById(R.id.zine_img);
		assertEquals(cover, ((BitmapDrawable) img.getDrawable()).getBitmap());
		adapter.getView(1, row, grid);
		// Rebinding the same row to the uncached issue must replace the drawable, so a reused row
		// never keeps the previous issue's cover.
		assertNotSame(cover, ((BitmapDrawable) img.getDrawable()).getBitmap());
	}
}
