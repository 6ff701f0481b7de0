/*
 * Opens HTTP GET streams with Apache HttpClient, creating a new DefaultHttpClient on each call.
 * getInputStreamData allows up to 60 seconds to connect and returns null for any status but 200.
 * getRequest allows 10 seconds and throws instead. On a 200 response both return the open entity
 * stream, which the caller must close.
 */
package cn.garmevio.interphotohd.ad;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InputStreamData
{
	public static InputStream getInputStreamData(String path) throws Exception
	{
		System.out.println(path);
		InputStream inStream = null;
		HttpGet httpRequest = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.connection.timeout", 60000);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == 200)
		{
			HttpEntity httpEntity = httpResponse.getEntity();
			inStream = httpEntity.getContent();
		} else {
			// On a non-200 response the connection manager is shut down before null is returned,
			// since no stream is handed out.
			httpClient.getConnectionManager().shutdown();
		}
		return inStream;
	}
	
	public static InputStream getRequest(String path) throws Exception
	{
	    HttpGet httpRequest = new HttpGet(path);
	    HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
	    HttpResponse httpResponse = httpClient.execute(httpRequest);
	    if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        return httpResponse.getEntity().getContent();
	    } else {
	        httpClient.getConnectionManager().shutdown();
	        throw new Exception("conn exception");
	    }
	}
	

}
