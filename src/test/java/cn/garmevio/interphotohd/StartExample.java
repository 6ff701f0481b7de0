/*
 * Starts the server, marks external storage as mounted, launches the splash and idles the looper
 * two seconds so its handover intent to the cover screen is queued. It then builds CoverActivity
 * from that intent, polls until its gallery has issues or 20 seconds pass, and prints each issue's
 * label and isbn sublabel. The server is stopped in finally whether or not the run succeeds.
 */
package cn.garmevio.interphotohd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Adapter;

import cn.garmevio.interphotohd.cover.CoverActivity;
import cn.garmevio.interphotohd.cover.SplashActivity;
import cn.garmevio.interphotohd.cover.custom.GalleryFlow;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start example, not a test: plays the launcher's part on a tablet screen with the stand-in
 * server, lets the splash hand over and prints the cover screen. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartExample {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Two seconds covers the splash delay, which LaunchTest bounds between 1900 and 2000
			// ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("screen: " + next.getComponent().getShortClassName());
			CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, next).setup().get();
			GalleryFlow gallery = (GalleryFlow) cover.findViewById(R.id.cover_gallery);
			long end = System.currentTimeMillis() + 20000;
			// Each pass sleeps 50 ms so work on other threads can progress, then idles the main
			// looper to run what was posted to it. After 20 seconds with an empty gallery, the
			// loop gives up and prints a count of 0.
			while (gallery.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Adapter covers = gallery.getAdapter();
			System.out.println("monthly issues on the cover screen: " + covers.getCount());
			for (int i = 0; i < covers.getCount(); i++) {
				Gather g = (Gather) covers.getItem(i);
				System.out.println("  " + g.getText().getLabel() + " (isbn " + g.getText().getSublabel() + ")");
			}
		} finally {
			server.stop();
		}
	}
}
