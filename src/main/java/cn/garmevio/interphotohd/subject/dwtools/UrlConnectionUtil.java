/*
 * Sends an HTTP GET with a new DefaultHttpClient and returns the body stream, which the caller
 * must close; any status other than 200 throws.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class UrlConnectionUtil {

	public static InputStream get(String path) throws Exception {
		// The client gets a connection timeout of 30*1000 ms, which is 30 seconds; no read timeout
		// is set here.
		HttpGet httpRequest = new HttpGet(path);
		// 取得HttpClient 对象
		HttpClient httpclient = new DefaultHttpClient();
		// 定义连接超时
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30*1000);
		// 请求http get
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// 返回码
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			// 取出应答内容流
			return httpResponse.getEntity().getContent();
		} else {
			throw new Exception("conn exception");

		}
	}
}
