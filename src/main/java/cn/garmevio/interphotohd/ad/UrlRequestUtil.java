package cn.garmevio.interphotohd.ad;

import java.io.InputStream;

public class UrlRequestUtil
{
	/**
	 * Calls an ad's tracking URL: a GET on a new thread, since the caller is a click on the main
	 * thread. The answer is read to the end and closed; a failure is only printed.
	 */
	public static void requestUrl(final String url)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					InputStream inStream = InputStreamData.getRequest(url);
					byte[] buffer = new byte[1024];
					// The bytes are thrown away. Reading to -1 only makes the whole answer arrive
					// before the stream is closed.
					while (inStream.read(buffer) != -1)
					{
					}
					inStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
