/*
 * Sends an HTTP GET with a new DefaultHttpClient for each call and a 60-second connection timeout.
 * Any status other than 200 throws, so callers never get an error body. The caller must close the
 * returned body stream.
 */
package cn.garmevio.interphotohd.down.utils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlConnectionUtil {

	public static InputStream get(String path) throws Exception {
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.connection.timeout", 60000);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			throw new Exception("conn exception");
		}
		return httpResponse.getEntity().getContent();
	}
}
