/*
 * Tests the ad paths reached from the issue screen. The web and video ad topics of issue 186 start
 * their screens with the ad URLs and send one tracking hit each. The video screen keeps its place
 * across a pause and closes when playback ends. The video downloader returns null for a missing or
 * cut-off file, and again on a second try.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.VideoView;

import cn.garmevio.interphotohd.ad.AsyncLoadVideoService;
import cn.garmevio.interphotohd.ad.VideoActivity;
import cn.garmevio.interphotohd.ad.WebADActivity;
import cn.garmevio.interphotohd.subject.Subject_uiActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class AdTest extends AppTestBase {
	@Test
	public void adTopicsOpenTheirAdsAndAreTracked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subject_uiActivity.class).putExtra("ISBN_POCO", "186");
		ActivityController<Subject_uiActivity> c = IssueScreenTest.open(intent);
		Subject_uiActivity issue = c.get();
		GridView topics = (GridView) issue.findViewById(R.id.zt_listview);

		// getNextStartedActivity takes the started intent off the queue, so each check sees only
		// the start its own click caused.
		topics.performItemClick(topics.getChildAt(2), 2, 2);
		Intent web = shadowOf(issue).getNextStartedActivity();
		assertEquals(WebADActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://ads.example/expo/index.html", web.getStringExtra("adWebUrl"));
		// The tracking hit is sent off the main thread, so the looper is idled until the server
		// has seen it.
		waitFor("the web ad's tracking hit", () -> server.getTrackingHits().contains("/track.php?ad=18603"));

		c.pause().resume();
		topics.performItemClick(topics.getChildAt(4), 4, 4);
		Intent video = shadowOf(issue).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://ads.example/video/lens.mp4", video.getStringExtra("AD_URL"));
		waitFor("the video ad's tracking hit", () -> server.getTrackingHits().contains("/track.php?ad=18612"));
		// One hit per ad click and no others: the pause and resume did not send a second one.
		assertEquals(2, server.getTrackingHits().size());

		WebADActivity page = Robolectric.buildActivity(WebADActivity.class, web).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.ad_webView);
		assertEquals("http://ads.example/expo/index.html", shadowOf(webView).getLastLoadedUrl());

		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
		// Lets work the player posted to the main looper run before its view is read.
		shadowOf(Looper.getMainLooper()).idle();
		VideoView videoView = (VideoView) player.findViewById(R.id.videoviewforad);
		assertEquals("http://ads.example/video/lens.mp4", shadowOf(videoView).getVideoURIString());
	}

	@Test
	public void theVideoPlaysOnAfterAPauseAndTheScreenClosesAtItsEnd() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
				.putExtra("AD_URL", "http://ads.example/video/lens.mp4");
		ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		VideoView view = (VideoView) c.get().findViewById(R.id.videoviewforad);
		// The pause and resume must leave the view playing at the same position, 1500 ms.
		view.seekTo(1500); // played 1.5 s
		c.pause().resume();
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		assertEquals(1500, view.getCurrentPosition());
		// Fires the end of playback by hand; the screen should then finish itself.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void aFailedVideoDownloadLeavesNoFileForTheNextCall() throws Exception {
		AsyncLoadVideoService videos = new AsyncLoadVideoService(RuntimeEnvironment.getApplication());
		assertNotNull(videos.getXMLInStream("http://ads.example/video/lens.mp4"));
		// Asking twice for the missing file checks that the failed first download left nothing for
		// the second call to return.
		assertNull(videos.getXMLInStream("http://ads.example/video/none.mp4"));
		assertNull("not found, twice", videos.getXMLInStream("http://ads.example/video/none.mp4"));

		// Every answer here promises 8 bytes and sends 4. Once the server is stopped, the second
		// call could only succeed from a file left on disk, so null there shows no partial video
		// was kept.
		HttpServer cut = cutServer(false);
		String url = url(cut, "cut.mp4");
		assertNull(videos.getXMLInStream(url));
		cut.stop(0);
		assertNull("no part of a video", videos.getXMLInStream(url));
	}
}
