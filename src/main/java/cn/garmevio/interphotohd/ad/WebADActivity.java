/*
 * Shows a web page, whose URL comes in the "adWebUrl" intent extra, in a WebView on a screen
 * without a title bar. The back button is hidden at creation. Both its click handler and the Back
 * key step the WebView back one page and then finish the activity.
 */
package cn.garmevio.interphotohd.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import cn.garmevio.interphotohd.R;

public class WebADActivity extends Activity {
    private WebView mWebView;
    private Button backButton;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHandler = new Handler();
        setContentView(R.layout.adweb);
        mWebView = (WebView) findViewById(R.id.ad_webView);
        backButton = (Button) findViewById(R.id.ad_back_button);
        backButton.setVisibility(View.GONE);
        String adUrl = getIntent().getStringExtra("adWebUrl");
        // A missing or empty extra leaves the WebView blank, with no page loaded.
        if (adUrl != null && !adUrl.equals(""))
            mWebView.loadUrl(adUrl);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has no history, the key goes only to the default Activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
