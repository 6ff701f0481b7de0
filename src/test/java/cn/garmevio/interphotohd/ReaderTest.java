/*
 * Drives the page reader on issue 186 through Robolectric: opening a topic from the issue grid,
 * paging between topics with handler messages, choosing entries from the contents panel, and
 * snapping a dragged TouchView back. SubpagesActivity exposes its gallery, handler,
 * currProgramIndex and subpageSum as statics, which the tests read after each load. loaded()
 * treats a load as finished when the title matches and the progress bar is hidden, so each step
 * waits on it before asserting.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.garmevio.interphotohd.subject.Subject_uiActivity;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.imlp.LanMuImpl;
import cn.garmevio.interphotohd.subpages.SubpagesActivity;
import cn.garmevio.interphotohd.subpages.customer.TouchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The page reader on issue 186: 街头纪实 (清晨的集市, 雨后的小巷, ad), 人物肖像 (老街的裁缝, ad, 渔港的早晨). */
public class ReaderTest extends AppTestBase {
	@Test
	public void topicTapOpensTheReaderWithThatTopicsPages() {
		Context c = RuntimeEnvironment.getApplication();
		// Marking the tip as already shown keeps the first-run tip from being started, so the next
		// started activity is the reader.
		c.getSharedPreferences("TipINTER", 0).edit().putBoolean("isfirstrun", false).commit();
		Activity issue = Robolectric.buildActivity(Subject_uiActivity.class,
				new Intent(c, Subject_uiActivity.class).putExtra("ISBN_POCO", "186")).setup().get();
		GridView topics = (GridView) issue.findViewById(R.id.zt_listview);
		// Six items: two columns of three topics each, ads included.
		waitFor("the topic grid", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 6);
		// Position 1 is the first column's second topic, hence PRO_int 0 and SUB_int 1.
		topics.performItemClick(null, 1, 1);
		Intent next = shadowOf(issue).getNextStartedActivity();
		assertEquals(SubpagesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("186", next.getStringExtra("ISBN"));
		assertEquals(0, next.getIntExtra("PRO_int", -1));
		assertEquals(1, next.getIntExtra("SUB_int", -1));
		assertNotNull(next.getSerializableExtra("ZINEBEAN"));

		Activity reader = Robolectric.buildActivity(SubpagesActivity.class, next).setup().get();
		waitFor("雨后的小巷", () -> loaded(reader, "雨后的小巷"));
		Adapter pages = SubpagesActivity.gallery.getAdapter();
		// The topic has two pages: page 1 has no caption, so its caption view is hidden, while
		// page 2 shows its caption.
		assertEquals("page count", 2, pages.getCount());
		TextView caption = (TextView) pages.getView(0, null, SubpagesActivity.gallery).findViewById(R.id.item_text);
		assertEquals("no caption on page 1", View.GONE, caption.getVisibility());
		caption = (TextView) pages.getView(1, null, SubpagesActivity.gallery).findViewById(R.id.item_text);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("积水倒映的灯", caption.getText().toString());
	}

	@Test
	public void flingsStepOverAdsAndColumnEndsAndStopAtTheIssueEnds() throws Exception {
		// Message 4 moves to the next topic and 5 to the previous one, as the expected titles
		// show; each call names the title and page count expected after the load.
		Activity a = open(0, 1, "雨后的小巷");
		fling(a, 4, "老街的裁缝", 2); // over the ad at the column's end into the next column
		fling(a, 4, "渔港的早晨", 3); // over the video ad
		stays(a, 4); // the issue's last topic
		fling(a, 5, "老街的裁缝", 2);
		fling(a, 5, "雨后的小巷", 2); // a column's first topic: the previous column's last non-ad one
		fling(a, 5, "清晨的集市", 3);
		stays(a, 5); // the issue's first topic
	}

	@Test
	public void contentsPanelOpensAColumnOrATopicButNoAd() throws Exception {
		Activity a = open(0, 0, "清晨的集市");
		View panel = a.findViewById(R.id.subpages_panel);
		View button = a.findViewById(R.id.subpages_contents);
		assertEquals(View.GONE, panel.getVisibility());
		button.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		((GridView) a.findViewById(R.id.pop_grid)).performItemClick(null, 1, 1);
		// Grid item 1 is the second column; choosing it opens that column's first topic and sets
		// currProgramIndex to 1.
		assertEquals("opening hides the panel", View.GONE, panel.getVisibility());
		waitFor("老街的裁缝", () -> loaded(a, "老街的裁缝"));
		assertEquals(1, SubpagesActivity.currProgramIndex);

		button.performClick();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.pop_list);
		list.expandGroup(0);
		// Compared by identity below, so any reload after tapping the ad would fail the check.
		Adapter before = SubpagesActivity.gallery.getAdapter();
		// Child 2 of group 0 is the first column's ad topic; flat positions count the expanded
		// group header, so the packed position is converted first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the ad opens nothing", View.VISIBLE, panel.getVisibility());
		assertSame(before, SubpagesActivity.gallery.getAdapter());
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		assertEquals(View.GONE, panel.getVisibility());
		waitFor("雨后的小巷", () -> loaded(a, "雨后的小巷"));
		assertEquals(0, SubpagesActivity.currProgramIndex);
		Zine zine = (Zine) a.getIntent().getSerializableExtra("ZINEBEAN");
		for (Programa p : zine.getProgramas()) {
			for (Subject s : p.getGathers()) {
				// Only the chosen topic is marked selected in the zine passed to the reader,
				// across all columns.
				assertEquals(s.getText().getLabel(), s.getText().getLabel().equals("雨后的小巷"), s.isSelect());
			}
		}
	}

	@Test
	public void aPageDraggedAboveTheScreenSnapsBackOnRelease() {
		Context c = RuntimeEnvironment.getApplication();
		FrameLayout screen = new FrameLayout(c);
		// A page the size of the 1280×800 screen, laid out 100 pixels above it; a down and up at
		// one point must move its top back to 0.
		TouchView page = new TouchView(c, 1280, 800);
		screen.addView(page);
		screen.layout(0, 0, 1280, 800);
		page.layout(0, -100, 1280, 700);
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(0, page.getTop());
	}

	private Activity open(int p, int s, String title) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Builds the reader directly from the zine LanMuImpl reads for issue 186, skipping the
		// issue screen; p and s pick the column and topic.
		Zine zine = new LanMuImpl().getZines(c, "186").get(0);
		Intent intent = new Intent(c, SubpagesActivity.class).putExtra("ZINEBEAN", zine)
				.putExtra("ISBN", "186").putExtra("PRO_int", p).putExtra("SUB_int", s);
		Activity a = Robolectric.buildActivity(SubpagesActivity.class, intent).setup().get();
		waitFor(title, () -> loaded(a, title));
		return a;
	}

	private static boolean loaded(Activity a, String title) {
		return title.equals(((TextView) a.findViewById(R.id.subpages_title)).getText().toString())
				&& a.findViewById(R.id.progressbar).getVisibility() == View.GONE;
	}

	private static void fling(Activity a, int what, String title, int pages) {
		SubpagesActivity.handler.sendEmptyMessage(what);
		waitFor(title, () -> loaded(a, title));
		// The page count must agree in both the gallery's adapter and the static subpageSum.
		assertEquals(title, pages, SubpagesActivity.gallery.getAdapter().getCount());
		assertEquals(title, pages, SubpagesActivity.subpageSum);
	}

	/** Nothing loads: no progress bar, the same pages. */
	private static void stays(Activity a, int what) {
		Adapter before = SubpagesActivity.gallery.getAdapter();
		SubpagesActivity.handler.sendEmptyMessage(what);
		// Runs the queued messages; with nothing to load, the progress bar must still be hidden
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nothing loads", View.GONE, a.findViewById(R.id.progressbar).getVisibility());
		assertSame(before, SubpagesActivity.gallery.getAdapter());
	}
}
