/*
 * Runs an in-app OAuth2 login and keeps the result in the private preferences file oauth2_. The
 * Activity loads the provider's authorize page in a WebView and checks the URL at each page start
 * against a pattern for its type. The first match supplies the token, its lifetime and, for Sina
 * Weibo, the user id, and these are saved with an absolute expiry time. Static helpers read the
 * token back, removing it once it has expired, and post text or a picture to the Weibo API through
 * QUtil.Http_post.
 */
package cn.garmevio.interphotohd.sina20;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.garmevio.interphotohd.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OAuth2Auth extends Activity {
	public static final int TYPE_QZONE = 2;
	public static final int TYPE_RENREN = 3;
	public static final int TYPE_SINA_WEIBO = 4;
	public static final String SP_NAME = "oauth2_";
	public static final String SP_KEY_ACCESS_TOKEN = "access_token";
	public static final String SP_KEY_EXPIRE = "expire";

	/**
	 * Returns the stored absolute expiry in milliseconds, or 0 if none was saved.
	 */
	public static final long getExpireTime(Context ctx, int type) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		long expire = sp.getLong(SP_KEY_EXPIRE, 0l);

		return expire;
	}

	/**
	 * True only while the expiry lies in the future; a missing expiry (0) always counts as
	 * expired.
	 */
	public static final boolean checkExpire(long expire) {
		return expire - (new Date()).getTime() > 0;
	}

	/**
	 * 获取token,若已过期返回null
	 * 
	 * @param ctx
	 * @return
	 */
	public static final String getAccessToken(Context ctx) {
		// Returns the token only while it is still valid; an expired or missing entry is removed,
		// so later reads also see null.
		String accessToken = null;
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		long expire = sp.getLong(SP_KEY_EXPIRE, 0l);
		if (checkExpire(expire)) {
			accessToken = sp.getString(SP_KEY_ACCESS_TOKEN, null);
		} else {
			removeAccessToken(ctx);
		}
		return accessToken;
	}

	public static final void removeAccessToken(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only the token and its expiry go; uid and the XW_ entries stay.
		editor.remove(SP_KEY_ACCESS_TOKEN).remove(SP_KEY_EXPIRE).commit();
	}

	/**
	 * Intent extra that selects the provider; onCreate reads it with a default of 0, which matches
	 * no TYPE_ constant.
	 */
	public static final String EXTRA_TYPE = "type";

	private WebView webView;

	private Dialog pd;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_oauth);
		type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		pd = new ProgressDialog(this);

		webView = new WebView(this);
		onInitWebView(webView);
		((FrameLayout) findViewById(R.id.share_oauth_layout)).addView(webView);
		findViewById(R.id.share_oauth_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OAuth2Auth.this.finish();
					}
				});

		// Runs last so the progress dialog and the configured WebView already exist when loading
		// starts.
		onGetAccessToken();
	}

	private void onInitWebView(WebView webView) {
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog closes once loading passes 30% rather than waiting for the whole
				// page.
				if (newProgress > 30 && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});

		WebViewClient wvc = new WebViewClient() {
			// Counts handled callbacks; redirects can fire onPageStarted more than once for the
			// same token URL, and only the first is processed.
			int index = 0;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Pattern p = Pattern.compile(onInitCompileUrl());
				Matcher m = p.matcher(url);
				// 只处理第一次匹配到token的回调地址
				if (m.find()) {
					if (index == 0) {
						index++;
						// Clears WebView cookies so the next login starts without the provider's
						// session.
						CookieManager.getInstance().removeAllCookie();
						onGetAccessTokenSuccess(url, m);
					}
				}
			}
		};
		webView.setWebViewClient(wvc);
	}

	private void onGetAccessToken() {
		String authUrl = onInitAuthUrl();
		pd.show();
		webView.loadUrl(authUrl);
	}

	private void onGetAccessTokenSuccess(String url, Matcher m) {
		// Hides the WebView before parsing so the redirect page never shows. Any failure, such as
		// a non-numeric expires_in, ends the Activity without a result.
		webView.setVisibility(android.view.View.GONE);
		pd.dismiss();
		try {
			onGetTokenSuccess(m);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			onGetAccessTokenError();
		}
	}

	private void onGetAccessTokenError() {
		finish();
	}

	private boolean onSaveAccessToken(SharedPreferences.Editor editor,
			long expire, String accessToken) {
		// expire is the lifetime in seconds. For example, 7200 is stored as now + 7,200,000 ms,
		// which checkExpire compares against later.
		boolean b = expire != 0 && accessToken != null && !"".equals(accessToken);
		if (b) {
			editor.putLong(SP_KEY_EXPIRE,
					(new Date()).getTime() + expire * 1000L)
					.putString(SP_KEY_ACCESS_TOKEN, accessToken).commit();
		} else {
			// An unusable token or lifetime clears the stored entries in the file rather than
			// leaving stale ones.
			editor.clear().commit();
		}
		return b;
	}

	private String onInitCompileUrl() {
		String compileUrl = null;
		switch (type) {
		case TYPE_QZONE:
			compileUrl = ".+access_token=(.+)&expires_in=(.+)";
			break;

		case TYPE_RENREN:
			compileUrl = ".+access_token=(.+)&expires_in=(.+)&scope";
			break;
		case TYPE_SINA_WEIBO:
			// For "...#access_token=ABC&remind_in=1&expires_in=7200&uid=42", group 1 is "ABC",
			// group 2 is "7200" and group 3 is "42", because ".+" must consume at least one
			// parameter between the token and expires_in.
			compileUrl = ".+access_token=(.+)&.+expires_in=(.+)&uid=(.+)";
			break;
		}
		return compileUrl;
	}

	private String onInitAuthUrl() {
		String url = null;
		switch (type) {
		case TYPE_SINA_WEIBO:
			// response_type=token asks for the token directly in the redirect URL, which the
			// pattern from onInitCompileUrl then matches.
			url = "https://api.weibo.com/oauth2/authorize?"
					+ "client_id=YOUR_SINA_APP_KEY"
					+ "&redirect_uri=http://www.photozine.example"
					+ "&response_type=token&display=mobile";
			break;
		}
		return url;
	}

	private void onGetTokenSuccess(Matcher m) throws Exception {
		SharedPreferences.Editor editor = getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE).edit();
		switch (type) {
		case TYPE_SINA_WEIBO:
			onSinaWeiboGetToken(m, editor);
			break;
		}
	}

	private void onSinaWeiboGetToken(Matcher m,
			SharedPreferences.Editor editor) throws Exception {
		// The group numbers follow the Sina pattern: 1 is the token, 2 is the lifetime in seconds
		// and 3 is the user id.
		String accessToken = m.group(1);
		// Also stored under XW_ keys; the saved token below is the one getAccessToken returns.
		editor.putString("XW_SinaToken", accessToken).commit();
		editor.putLong("XW_SinaToken_time", Long.parseLong(m.group(2)))
				.commit();
		onSinaWeiboSaveToken(editor, Long.parseLong(m.group(2)), accessToken, m.group(3));
		// Result code 1 is set only on this path; every other exit finishes without setting a
		// result.
		setResult(1);
	}

	private boolean onSinaWeiboSaveToken(SharedPreferences.Editor editor,
			long expire, String accessToken, String uid) {
		// Without a uid nothing more is saved and the token stays only under the XW_ keys.
		boolean b = uid != null && !"".equals(uid);
		if (b) {
			editor.putString("uid", uid);
			b = onSaveAccessToken(editor, expire, accessToken);
		}
		return b;
	}

	/**
	 * 读取微博用户ID
	 * 
	 * @param ctx
	 * @return
	 */
	public static final String qSinaWeiboUid(Context ctx) {
		String uid = null;
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		uid = sp.getString("uid", null);
		return uid;
	}

	/**
	 * 发布文字
	 * 
	 * @param ctx
	 * @param status
	 * @return 发布信息JSON
	 * @throws IOException
	 * @throws UnAuthException
	 */
	public static String qSinaWeiboPostText(Context ctx, String status)
			throws UnAuthException, IOException {
		// A missing or expired token raises UnAuthException before any request is made.
		String token = getAccessToken(ctx);
		if (token == null) {
			throw new UnAuthException();
		}

		String path = "https://api.weibo.com/2/statuses/update.json";
		String encoding = "utf-8";
		// Only the status text is URL-encoded; the token goes into the form body as stored.
		String params = "access_token="
				+ token
				+ "&status="
				+ URLEncoder.encode(status, encoding);
		return QUtil.Http_post(path, encoding, params, null);
	}

	public static String qSinaWeiboPostPic(Context ctx, String status,
			String picPath, String accessToken) throws IOException,
			UnAuthException {
		if (accessToken == null) {
			throw new UnAuthException();
		}

		// Each part below begins with CRLF, two dashes and this boundary, and the boundary is also
		// passed to Http_post.
		String boundary = "-----114975832116442893661388290519";
		StringBuffer sb_all = new StringBuffer();
		String di = "\r\n--" + boundary + "\r\n";
		// 每个上传的参数需要添加信息
		// 添加token
		System.out.println("-------01");
		sb_all.append(di);
		sb_all.append("Content-Disposition: form-data; name=\"access_token\"\r\n");
		sb_all.append("\r\n");
		sb_all.append(accessToken);

		// 添加status
		System.out.println("-------02");
		sb_all.append(di);
		sb_all.append("Content-Disposition: form-data; name=\"status\"\r\n");
		sb_all.append("\r\n");
		sb_all.append(status);
		
		System.out.println("-------03");
		sb_all.append(di);
		// The body stops after the picture part's headers and blank line; picPath and the boundary
		// go to Http_post alongside it.
		sb_all.append("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.png\"\r\n");
		sb_all.append("Content-Type: image/x-png\r\n");
		sb_all.append("\r\n");
		System.out.println("-------04");
 
		String path = "https://upload.api.weibo.com/2/statuses/upload.json";
		// Unlike the text post, this uses the token passed by the caller and does not check its
		// expiry.
		return QUtil.Http_post(path, "utf-8", sb_all.toString(),
				boundary, null, picPath);
	}

	/**
	 * Thrown by both post helpers when no usable access token is available.
	 */
	public static class UnAuthException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
