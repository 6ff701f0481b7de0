/*
 * Runs the subject.dwtools and down.pool download runners on plain threads and records the
 * messages they send to a main-looper Handler. It checks their codes and arguments against issues
 * 186 and 185 on the server. runToEnd sets the order every runner needs: start, wait until the
 * thread has ended, then drain the main looper so every posted message is in got before the
 * assertions read it. Other tests cover a cut transfer being fetched again, Down surviving a
 * Parcel round trip, and DownQueue's pause and goon.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import cn.garmevio.interphotohd.down.pool.DThreadItem;
import cn.garmevio.interphotohd.down.service.DownloadService;
import cn.garmevio.interphotohd.subject.dwtools.Down;
import cn.garmevio.interphotohd.subject.dwtools.DownQueue;
import cn.garmevio.interphotohd.subject.dwtools.DownloadUtils;
import cn.garmevio.standin.StandInServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The download threads' messages, run against the stand-in's issue 186. */
public class DownloadThreadTest extends AppTestBase {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> got = new ArrayList<String>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each message is recorded as what:obj when obj is set, otherwise as what:arg1:arg2.
			got.add(msg.what + ":" + (msg.obj != null ? msg.obj : msg.arg1 + ":" + msg.arg2));
		}
	};

	private void runToEnd(Thread t) {
		t.start();
		waitFor("the download thread", () -> !t.isAlive());
		// Without this idle the messages would still sit in the main looper's queue, and got would
		// be empty or short.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void columnDownloadReportsTotalPercentsAndOneCompletion() {
		// Column 10: three topic feeds and five page images.
		runToEnd(new Thread(new cn.garmevio.interphotohd.subject.dwtools.DThreadItem(context, recorder, "186", "10", 2)));
		// 806 gives the file count, 8, with the column index 2. Each 803 is the files done times
		// 100 over 8, rounded down, for example 3×100/8 = 37. 804 carries the index once at the
		// end.
		assertEquals(Arrays.asList("806:8:2", "803:12:2", "803:25:2", "803:37:2", "803:50:2", "803:62:2",
				"803:75:2", "803:87:2", "803:100:2", "804:2:0"), got);
	}

	@Test
	public void columnDownloadReportsFailureAndNoCompletion() throws Exception {
		// A column the server does not know: no list.
		runToEnd(new Thread(new cn.garmevio.interphotohd.subject.dwtools.DThreadItem(context, recorder, "186", "99", 2)));
		// Column 99 has no list on the server, so the only message is 802 with the index.
		assertEquals(Arrays.asList("802:2:0"), got);

		// The network goes once column 11's list is read: its first file fails.
		List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		Handler offline = new Handler(Looper.getMainLooper()) {
			// Overriding sendMessageAtTime records each message on the sending thread and returns
			// true without queuing it. That lets the server stop right after the 806 count and
			// before the first file fetch. The list is synchronized because the download thread
			// writes to it.
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what + ":" + msg.arg1 + ":" + msg.arg2);
				if (msg.what == 806) {
					server.stop();
				}
				return true;
			}
		};
		try {
			runToEnd(new Thread(new cn.garmevio.interphotohd.subject.dwtools.DThreadItem(context, offline, "186", "11", 1)));
		} finally {
			// The server is replaced in finally so later tests find one running even if this run
			// fails.
			server = StandInServer.start();
		}
		assertEquals(Arrays.asList("806:8:1", "802:1:0"), sent);
	}

	@Test
	public void brokenDownloadIsFetchedAgain() throws Exception {
		HttpServer cut = cutServer(true);
		String url = url(cut, "");
		DownloadUtils utils = new DownloadUtils(context, "186");
		try {
			try {
				utils.download(url + "page.png");
				fail("cut picture taken as complete");
			} catch (Exception expected) {
			}
			// The second fetch of the same URL must return the whole body instead of taking the
			// cut file from the first attempt as cached.
			File page = new File(utils.download(url + "page.png").getPath());
			assertEquals("<zine/>\n", new String(Files.readAllBytes(page.toPath())));
			try {
				utils.getXMLInputStream(url + "list.php").close();
				fail("cut list taken as complete");
			} catch (Exception expected) {
			}
			try (InputStream list = utils.getXMLInputStream(url + "list.php")) {
				assertEquals("<zine/>\n", new String(list.readAllBytes()));
			}
		} finally {
			cut.stop(0);
		}
	}

	@Test
	public void downComesBackFromAParcel() {
		Down down = new Down();
		down.setXmlList(new ArrayList<String>(Arrays.asList("feed")));
		down.setPiclist(new ArrayList<String>(Arrays.asList("page")));
		Parcel parcel = Parcel.obtain();
		down.writeToParcel(parcel, 0);
		// The parcel must be rewound to 0 before createFromParcel can read what writeToParcel
		// wrote.
		parcel.setDataPosition(0);
		Down back = Down.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList("feed"), back.getXmlList());
		assertEquals(Arrays.asList("page"), back.getPiclist());
	}

	@Test
	public void pausedQueueTakesNoTaskUntilGoon() throws Exception {
		DownQueue queue = DownQueue.getInstance();
		// pause runs on its own thread, which runToEnd waits out, so the queue is already paused
		// when execute is called.
		runToEnd(new Thread(queue::pause));
		AtomicBoolean ran = new AtomicBoolean();
		try {
			queue.execute(() -> ran.set(true));
			// The 300 ms give the queue time to run the task if the pause were not holding it
			// back.
			Thread.sleep(300);
			assertFalse("ran while paused", ran.get());
		} finally {
			// goon in finally keeps the singleton queue from staying paused for other tests.
			queue.goon();
		}
		waitFor("the task after goon", ran::get);
	}

	@Test
	public void poolItemSendsPercentsThenCompletionAndStops() throws Exception {
		runToEnd(new DThreadItem(context, recorder, "186", "11"));
		// The pool item puts percents in obj as strings. For column 11's eight files it goes from
		// 0% up to 75%, then sends 804.
		assertEquals(Arrays.asList("803:0%", "803:12%", "803:25%", "803:37%", "803:50%", "803:62%", "803:75%", "804:0:0"), got);

		// stopttt() on the first message: nothing more is sent.
		List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		DThreadItem[] item = new DThreadItem[1];
		Handler stopper = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what + ":" + msg.obj);
				// Calling stopttt inside the first send stops the item before any second message.
				item[0].stopttt();
				return true;
			}
		};
		item[0] = new DThreadItem(context, stopper, "186", "11");
		runToEnd(item[0]);
		assertEquals(Arrays.asList("803:0%"), sent);

		// The network fails after the list came: 802, and no completion.
		got.clear();
		// getDown fetches column 20's list while the server still runs. The item then runs with
		// the server stopped and must report only 802.
		new DownloadService(context, "185").getDown(
				"http://img.magazine.example/mtmpfile/food_iphone/magazine_ipad/get_resource_by_class.php?isbn=185&classid=20");
		server.stop();
		try {
			runToEnd(new DThreadItem(context, recorder, "185", "20"));
		} finally {
			server = StandInServer.start();
		}
		assertEquals(Arrays.asList("802:0:0"), got);
	}
}
