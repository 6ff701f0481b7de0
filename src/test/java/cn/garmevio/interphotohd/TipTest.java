/*
 * Opens the issue screen for issue 185 twice through IssueScreenTest.open. The first opening
 * starts TipActivity and stores isfirstrun as false; the second starts nothing. Then the tip
 * screen is built from the recorded intent, and a tap on its layout finishes it.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.garmevio.interphotohd.subject.Subject_uiActivity;
import cn.garmevio.interphotohd.subject.TipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TipTest extends AppTestBase {
	@Test
	public void firstOpeningShowsTheTipOnceAndATapClosesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Subject_uiActivity.class).putExtra("ISBN_POCO", "185");
		Subject_uiActivity first = IssueScreenTest.open(intent).get();
		Intent tip = shadowOf(first).getNextStartedActivity();
		assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
		// The read defaults to true, so this fails if the key was never written.
		assertFalse(first.getSharedPreferences("TipINTER", 0).getBoolean("isfirstrun", true));

		Subject_uiActivity second = IssueScreenTest.open(intent).get();
		assertNull("no tip the second time", shadowOf(second).getNextStartedActivity());

		TipActivity shown = Robolectric.buildActivity(TipActivity.class, tip).setup().get();
		assertFalse(shown.isFinishing());
		shown.findViewById(R.id.tip_layout).performClick();
		assertTrue(shown.isFinishing());
	}
}
