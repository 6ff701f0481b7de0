/*
 * Sends one HTTP GET and logs the outcome: a 200 response body is read to its end and logged, and
 * any other status logs a failure line.
 */
package cn.garmevio.tongji_poco;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TongjiGet {
    public static void requestByGet(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        // Connect and read each time out after 5 s, so a stalled server does not hold the task queue.
        urlConn.setConnectTimeout(5 * 1000);
        urlConn.setReadTimeout(5 * 1000);
        // Connection and read errors are thrown to the caller rather than handled here.
        urlConn.connect();
        if (urlConn.getResponseCode() == 200) {
            InputStream is = urlConn.getInputStream();
            StringBuilder resultS = new StringBuilder();
            while (true) {
                // Each byte read becomes one char, so the logged text matches the body only for
                // single-byte characters.
                int ch = is.read();
                if (ch == -1) {
                    break;
                }
                resultS.append((char) ch);
            }
            Log.i("stone", "Get方式请求成功，返回数据如下：");
            Log.i("stone", resultS.toString());
        } else {
            Log.i("stone", "Get方式请求失败");
        }
        urlConn.disconnect();
    }
}
