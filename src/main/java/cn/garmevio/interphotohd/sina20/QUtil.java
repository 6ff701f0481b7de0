package cn.garmevio.interphotohd.sina20;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The POSTs of OAuth2Auth, over http or https.
 */
public class QUtil {

	/**
	 * Posts params, already form-encoded ("k=v&k2=v2"), and returns the answer's body. headers
	 * may be null.
	 */
	public static String Http_post(String path, String encoding,
			String params, Map<String, String> headers) throws IOException {
		// The form body goes out as given: keys and values must already be URL-encoded by the
		// caller.
		HttpURLConnection conn = open(path, headers);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + encoding);
		OutputStream out = conn.getOutputStream();
		out.write(params.getBytes(encoding));
		out.close();
		return readBody(conn, encoding);
	}

	/**
	 * Posts a multipart body: text (the parts before the file, ending with the file part's
	 * headers), then the bytes of the file at picPath, then the closing boundary.
	 */
	public static String Http_post(String path, String encoding, String text,
			String boundary, Map<String, String> headers, String picPath)
			throws IOException {
		HttpURLConnection conn = open(path, headers);
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		// text must end with the file part's headers and the blank line after them. The file bytes
		// follow it directly.
		out.write(text.getBytes(encoding));
		InputStream in = new FileInputStream(picPath);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The CRLF ends the file part. The boundary with a trailing "--" closes the whole body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(encoding));
		out.close();
		return readBody(conn, encoding);
	}

	private static HttpURLConnection open(String path,
			Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		// 30 s each for connecting and for reading. A timeout is thrown as an IOException.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		// Needed before getOutputStream, or the connection will not send a request body.
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// A Content-Type given in headers is replaced by the one Http_post sets after open
				// returns.
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	/**
	 * Returns the body of a 2xx answer. Any other status throws an IOException that carries the
	 * status and the error body, e.g. "HTTP 400: {...}".
	 */
	private static String readBody(HttpURLConnection conn, String encoding)
			throws IOException {
		try {
			int code = conn.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			// getErrorStream can be null, for example when a failed answer has no body. The
			// message text is then empty.
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				in.close();
			}
			String text = body.toString(encoding);
			if (!ok) {
				throw new IOException("HTTP " + code + ": " + text);
			}
			return text;
		} finally {
			// Runs on success and on the thrown status error alike.
			conn.disconnect();
		}
	}
}
