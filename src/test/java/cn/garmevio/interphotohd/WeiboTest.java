/*
 * Hands OAuth2Auth's WebView client a redirect URL carrying the token in its fragment, and checks
 * that the token and uid are stored, result code 1 is set and the screen finishes. It then posts a
 * picture status and a text status and checks what the server recorded.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.garmevio.interphotohd.sina20.OAuth2Auth;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeiboTest extends AppTestBase {
	@Test
	public void theRedirectStoresTheTokenAndPostsGoOut() throws Exception {
		OAuth2Auth activity = Robolectric.buildActivity(OAuth2Auth.class,
				new Intent().putExtra("type", OAuth2Auth.TYPE_SINA_WEIBO)).setup().get();
		WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.share_oauth_layout)).getChildAt(0);
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"http://www.photozine.example/#access_token=TOKEN&remind_in=3600&expires_in=3600&uid=123", null);
		assertEquals("TOKEN", OAuth2Auth.getAccessToken(activity));
		assertEquals("123", OAuth2Auth.qSinaWeiboUid(activity));
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		File pic = new File(activity.getCacheDir(), "share.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// The server records the picture's byte length, which is compared with this file's
			// size.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String answer = OAuth2Auth.qSinaWeiboPostPic(activity, "雨后的小巷", pic.getPath(), "TOKEN");
		assertTrue(answer, answer.contains("\"text\":\"雨后的小巷\""));
		// The ampersand checks that the status is form-encoded; unencoded, it would split the
		// posted fields and cut the text.
		OAuth2Auth.qSinaWeiboPostText(activity, "清晨 & 集市");
		assertEquals(List.of("雨后的小巷 +pic " + pic.length() + " bytes", "清晨 & 集市"), server.getWeiboPosts());
	}
}
