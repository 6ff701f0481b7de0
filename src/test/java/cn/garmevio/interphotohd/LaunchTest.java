/*
 * Launches the splash screen and checks that it records a first visit. It then advances the main
 * looper past the handover delay to see it start the cover screen and finish. Finally it waits for
 * the statistics start request to reach the server and checks that a second launch reads the
 * stored flag.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.garmevio.interphotohd.cover.CoverActivity;
import cn.garmevio.interphotohd.cover.SplashActivity;
import cn.garmevio.interphotohd.util.Constant;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {
	@Test
	public void splashHandsOverToCoverAndReportsTheStart() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The static flag holds the value read before this launch stored 1, so it is 0 on the
		// first launch.
		assertEquals(0, Constant.FIRST_VISITOR);
		assertEquals(1, splash.getSharedPreferences("poco_interphotohd_set", 0).getInt("first_visit_ornot", 0));

		// Idling 1900 ms and then 100 more brackets the handover: nothing has started at 1900 ms,
		// and the cover intent is queued by 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		waitFor("the statistics start line", () -> !server.getStatsLines().isEmpty());
		String line = server.getStatsLines().get(0);
		assertTrue(line, line.contains("client_id=104_4") && line.contains("sub_type=use"));

		// A second launch reads the stored flag.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(1, Constant.FIRST_VISITOR);
	}
}
