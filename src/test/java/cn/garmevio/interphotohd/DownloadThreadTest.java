package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.garmevio.interphotohd.down.pool.DThreadItem;
import cn.garmevio.interphotohd.down.service.DownloadService;
import cn.garmevio.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The download threads' messages, run against the stand-in's issue 186. */
public class DownloadThreadTest extends AppTestBase {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> got = new ArrayList<String>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(msg.what + ":" + (msg.obj != null ? msg.obj : msg.arg1 + ":" + msg.arg2));
		}
	};

	private void runToEnd(Thread t) {
		t.start();
		waitFor("the download thread", () -> !t.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void columnDownloadReportsTotalPercentsAndOneCompletion() {
		// Column 10: three topic feeds and five page images.
		runToEnd(new Thread(new cn.garmevio.interphotohd.subject.dwtools.DThreadItem(context, recorder, "186", "10", 2)));
		assertEquals(Arrays.asList("806:8:2", "803:12:2", "803:25:2", "803:37:2", "803:50:2", "803:62:2",
				"803:75:2", "803:87:2", "803:100:2", "804:2:0"), got);
	}

	@Test
	public void poolItemSendsPercentsThenCompletionAndStops() throws Exception {
		runToEnd(new DThreadItem(context, recorder, "186", "11"));
		assertEquals(Arrays.asList("803:0%", "803:12%", "803:25%", "803:37%", "803:50%", "803:62%", "803:75%", "804:0:0"), got);

		// stopttt() on the first message: nothing more is sent.
		List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		DThreadItem[] item = new DThreadItem[1];
		Handler stopper = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what + ":" + msg.obj);
				item[0].stopttt();
				return true;
			}
		};
		item[0] = new DThreadItem(context, stopper, "186", "11");
		runToEnd(item[0]);
		assertEquals(Arrays.asList("803:0%"), sent);

		// The network fails after the list came: 802, and no completion.
		got.clear();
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
