/*
 * Checks OAuth2Auth's expiry rules: checkExpire accepts only a time after now. getAccessToken
 * returns a stored token while its expire time lies ahead. Once that time has passed it returns
 * null and removes the token and expire entries, while the uid stays readable.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garmevio.interphotohd.sina20.OAuth2Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Weibo token's expiry, kept in SharedPreferences "oauth2_". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OAuthExpiryTest {
	@Test
	public void expiredTokenIsClearedWithoutTheUidAndAValidOneReturned() {
		long now = System.currentTimeMillis();
		// Zero is a time long past, so it counts as expired like any earlier instant.
		assertFalse("zero", OAuth2Auth.checkExpire(0));
		assertFalse("past", OAuth2Auth.checkExpire(now - 1000));
		assertTrue("future", OAuth2Auth.checkExpire(now + 60000));

		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences sp = context.getSharedPreferences("oauth2_", Context.MODE_PRIVATE);
		// The expire value is an absolute time in milliseconds, one hour ahead here, as the
		// checkExpire cases above show.
		sp.edit().putString("access_token", "tok1").putString("uid", "123").putLong("expire", now + 3600000).commit();
		assertEquals("tok1", OAuth2Auth.getAccessToken(context));
		assertTrue("valid token kept", sp.contains("access_token"));

		sp.edit().putLong("expire", now - 1000).commit();
		assertNull("expired", OAuth2Auth.getAccessToken(context));
		assertFalse("token cleared", sp.contains("access_token"));
		assertFalse("expire cleared", sp.contains("expire"));
		assertEquals("uid kept", "123", OAuth2Auth.qSinaWeiboUid(context));
	}
}
