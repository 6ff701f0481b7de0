/*
 * A stand-in for the magazine's servers and the Weibo service, for this machine's runs and tests.
 * Plain HTTP on port 80 answers every host of stubs/hosts, HTTPS on port 443 (certificate
 * stubs/standin.p12) answers api.weibo.com and upload.api.weibo.com. Requests are routed by the
 * last segment of the path, whatever the host, and every feed of ../shared/feeds.md is rendered
 * from stubs/data.xml. What a run sends (statistics, ad tracking hits, Weibo posts) is kept in
 * memory for the getters.
 */
package cn.garmevio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
	private static final String DIR = "stubs/";
	private static final char[] STORE_PASS = "standin".toCharArray();
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

	private final List<String> statsLines = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> statsUploads = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> trackingHits = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> weiboPosts = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicLong weiboIds = new AtomicLong(3500000000L);
	private volatile IntSupplier statsAnswer;
	private Element data;
	private byte[] picture;
	private byte[] video;
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;

	/**
	 * Reads stubs/data.xml and starts listening on ports 80 and 443. Paths are relative to the
	 * project folder, the working directory of Maven's runs.
	 */
	public static StandInServer start() throws Exception {
		StandInServer s = new StandInServer();
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		s.data = f.newDocumentBuilder().parse(new File(DIR + "data.xml")).getDocumentElement();
		s.picture = png(160, 120);
		ByteBuffer v = ByteBuffer.allocate(4096);
		v.putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes());
		v.putInt(4096 - 24).put("free".getBytes());
		s.video = v.array();

		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(DIR + "standin.p12")) {
			store.load(in, STORE_PASS);
		}
		// The first TLS provider installed: under Robolectric that is Conscrypt, beside which the
		// JDK's own TLS engine fails to start.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, STORE_PASS);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		s.executor = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		// Each server is started as soon as it is bound: stop() releases the port of a started
		// server only.
		try {
			s.http = HttpServer.create(new InetSocketAddress(80), 0);
			s.http.createContext("/", s::handle);
			s.http.setExecutor(s.executor);
			s.http.start();
			s.https = HttpsServer.create(new InetSocketAddress(443), 0);
			s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.https.createContext("/", s::handle);
			s.https.setExecutor(s.executor);
			s.https.start();
		} catch (IOException e) {
			s.stop();
			throw e;
		}
		return s;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		executor.shutdownNow();
	}

	/** Query strings of the phone_tj.php GETs, as sent. */
	public List<String> getStatsLines() {
		return copy(statsLines);
	}

	/** Contents of the "tongji" parts posted to phone_tj_post.php. */
	public List<String> getStatsUploads() {
		return copy(statsUploads);
	}

	/**
	 * Runs during each statistics upload, before it is answered, and gives the answer's status;
	 * null (the default) answers 200. Only uploads answered 200 are kept.
	 */
	public void setStatsAnswer(IntSupplier answer) {
		statsAnswer = answer;
	}

	/** Ad tracking URLs hit, as path?query. */
	public List<String> getTrackingHits() {
		return copy(trackingHits);
	}

	/** Status texts posted to Weibo, each followed by " +pic N bytes" when a picture came with it. */
	public List<String> getWeiboPosts() {
		return copy(weiboPosts);
	}

	private static List<String> copy(List<String> list) {
		synchronized (list) {
			return new ArrayList<String>(list);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> q = params(query);
			String name = path.substring(path.lastIndexOf('/') + 1);
			switch (name) {
			case "get_mgz_list.php":
				issueList(ex, q);
				break;
			case "get_mgz_class_subject.php":
				issueContents(ex, q);
				break;
			case "get_resource_by_class.php":
			case "get_mgz_resource.php":
				resources(ex, q);
				break;
			case "get_mgz_class_list.php":
			case "get_page_resource.php":
			case "get_subject_list.php":
				issueLists(ex, name, q);
				break;
			case "topic_pages.php":
				pages(ex, q);
				break;
			case "update_check.php":
				updateCheck(ex, q);
				break;
			case "app_list.php":
				apps(ex, q);
				break;
			case "login_md5.php":
				login(ex, q);
				break;
			case "phone_tj.php":
				statsLines.add(query == null ? "" : query);
				send(ex, 200, "text/plain", "ok".getBytes());
				break;
			case "phone_tj_post.php":
				byte[] part = multipart(ex, body).get("tongji");
				IntSupplier answer = statsAnswer;
				int status = part == null ? 400 : answer == null ? 200 : answer.getAsInt();
				if (status == 200) {
					statsUploads.add(new String(part, StandardCharsets.UTF_8));
				}
				send(ex, status, "text/plain", (part == null ? "no tongji" : status == 200 ? "ok" : "failed").getBytes());
				break;
			case "track.php":
				trackingHits.add(query == null ? path : path + "?" + query);
				send(ex, 200, "text/plain", "ok".getBytes());
				break;
			case "update.json":
				weibo(ex, params(new String(body, StandardCharsets.UTF_8)), null);
				break;
			case "upload.json":
				Map<String, byte[]> parts = multipart(ex, body);
				Map<String, String> form = new HashMap<String, String>();
				for (Map.Entry<String, byte[]> e : parts.entrySet()) {
					form.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
				}
				weibo(ex, form, parts.get("pic"));
				break;
			default:
				files(ex, path);
			}
		} catch (IllegalArgumentException e) {
			send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Issues of one kind, newest first, then startrecode/showrecode paging; total counts them all. */
	private void issueList(HttpExchange ex, Map<String, String> q) throws IOException {
		boolean week = "1".equals(q.get("week"));
		List<Element> list = new ArrayList<Element>();
		for (Element issue : children(data, "issue")) {
			if (week == "1".equals(issue.getAttribute("week"))) {
				list.add(issue);
			}
		}
		list.sort((a, b) -> b.getAttribute("date").compareTo(a.getAttribute("date")));
		int start = Math.min(list.size(), Math.max(0, number(q.get("startrecode"), 0)));
		int show = Math.max(0, number(q.get("showrecode"), list.size()));
		StringBuilder sb = open("zine").append("<total>").append(list.size()).append("</total>");
		for (Element issue : list.subList(start, (int) Math.min(list.size(), (long) start + show))) {
			sb.append("<gather>");
			item(sb, "type", "image", "time", issue.getAttribute("date"), "src", cover(issue), "res", "",
					"alt", issue.getAttribute("title"));
			item(sb, "type", "text", "label", issue.getAttribute("title"), "sublabel", issue.getAttribute("isbn"),
					"res", "");
			sb.append("</gather>");
		}
		xml(ex, sb.append("</zine>"));
	}

	private void issueContents(HttpExchange ex, Map<String, String> q) throws IOException {
		Element issue = issue(q.get("isbn"));
		if (issue == null) {
			send(ex, 404, "text/plain", "no such issue".getBytes());
			return;
		}
		StringBuilder sb = open("zine");
		sb.append("<isbn>").append(esc(issue.getAttribute("isbn"))).append("</isbn><title>")
				.append(esc(issue.getAttribute("title"))).append("</title><image>").append(esc(cover(issue)))
				.append("</image><pubdate>").append(esc(issue.getAttribute("date"))).append("</pubdate>");
		for (Element column : children(issue, "column")) {
			sb.append("<gather>");
			item(sb, "type", "text", "label", column.getAttribute("name"), "sublabel", column.getAttribute("id"));
			for (Element topic : children(column, "topic")) {
				boolean ad = topic.hasAttribute("adtype");
				List<Element> pages = children(topic, "p");
				sb.append("<gather>");
				item(sb, "type", "image", "src", topicPicture(topic),
						"res", pages.isEmpty() ? topicPicture(topic) : page(topic, 1));
				item(sb, "type", "text", "label", topic.getAttribute("title"), "sublabel", topic.getAttribute("id"),
						"ad", ad ? "1" : "0", "adurl", topic.getAttribute("adurl"),
						"adtype", topic.getAttribute("adtype"), "adtongji", topic.getAttribute("adtongji"));
				sb.append("</gather>");
			}
			sb.append("</gather>");
		}
		xml(ex, sb.append("</zine>"));
	}

	/** One column's resources (classid given) or every column's, one gather each. */
	private void resources(HttpExchange ex, Map<String, String> q) throws IOException {
		Element issue = issue(q.get("isbn"));
		List<Element> columns = new ArrayList<Element>();
		for (Element column : issue == null ? new ArrayList<Element>() : children(issue, "column")) {
			if (!q.containsKey("classid") || column.getAttribute("id").equals(q.get("classid"))) {
				columns.add(column);
			}
		}
		if (columns.isEmpty()) {
			send(ex, 404, "text/plain", "no such issue or column".getBytes());
			return;
		}
		StringBuilder sb = open("zine").append("<isbn>").append(esc(issue.getAttribute("isbn"))).append("</isbn>");
		for (Element column : columns) {
			sb.append("<gather>");
			for (Element topic : children(column, "topic")) {
				item(sb, "type", "text", "res", feed(topic));
			}
			for (Element topic : children(column, "topic")) {
				for (int n = 1; n <= children(topic, "p").size(); n++) {
					item(sb, "type", "image", "res", page(topic, n));
				}
			}
			sb.append("</gather>");
		}
		xml(ex, sb.append("</zine>"));
	}

	/** The column list, the issue's page images by column, or one column's topic list. */
	private void issueLists(HttpExchange ex, String name, Map<String, String> q) throws IOException {
		Element issue = issue(q.get("isbn"));
		if (issue == null) {
			send(ex, 404, "text/plain", "no such issue".getBytes());
			return;
		}
		StringBuilder sb = open("zine").append("<gather>");
		for (Element column : children(issue, "column")) {
			String id = column.getAttribute("id");
			if (name.equals("get_mgz_class_list.php")) {
				item(sb, "type", "text", "label", column.getAttribute("name"), "sublabel", id);
			}
			for (Element topic : children(column, "topic")) {
				if (name.equals("get_page_resource.php")) {
					for (int n = 1; n <= children(topic, "p").size(); n++) {
						item(sb, "type", "image", "res", page(topic, n), "catalog", id);
					}
				} else if (name.equals("get_subject_list.php") && id.equals(q.get("catalog_id"))) {
					item(sb, "type", "text", "label", topic.getAttribute("title"), "sublabel", topic.getAttribute("id"),
							"res", feed(topic));
				}
			}
		}
		xml(ex, sb.append("</gather></zine>"));
	}

	/** A topic's pages feed; previous and next name the issue's readable (non-ad) topics. */
	private void pages(HttpExchange ex, Map<String, String> q) throws IOException {
		for (Element issue : children(data, "issue")) {
			List<Element> readable = new ArrayList<Element>();
			Element found = null;
			for (Element column : children(issue, "column")) {
				for (Element topic : children(column, "topic")) {
					if (!topic.hasAttribute("adtype")) {
						readable.add(topic);
					}
					if (topic.getAttribute("id").equals(q.get("topic"))) {
						found = topic;
					}
				}
			}
			if (found == null) {
				continue;
			}
			int at = readable.indexOf(found);
			List<Element> pages = children(found, "p");
			StringBuilder sb = open("zine");
			sb.append("<title>").append(esc(found.getAttribute("title"))).append("</title><description>")
					.append(esc(found.getAttribute("text"))).append("</description><image>")
					.append(pages.isEmpty() ? "" : esc(page(found, 1))).append("</image><pubdate>")
					.append(esc(issue.getAttribute("date"))).append("</pubdate><pre_resource>")
					.append(at > 0 ? esc(feed(readable.get(at - 1))) : "").append("</pre_resource><nxt_resource>")
					.append(at >= 0 && at < readable.size() - 1 ? esc(feed(readable.get(at + 1))) : "")
					.append("</nxt_resource><gather>");
			for (int n = 1; n <= pages.size(); n++) {
				item(sb, "type", "image", "src", page(found, n), "alt", pages.get(n - 1).getTextContent().trim());
			}
			xml(ex, sb.append("</gather></zine>"));
			return;
		}
		send(ex, 404, "text/plain", "no such topic".getBytes());
	}

	private void updateCheck(HttpExchange ex, Map<String, String> q) throws IOException {
		String newest = data.getAttribute("version");
		String vid = q.get("vid") == null ? "0" : q.get("vid");
		StringBuilder sb = open("info");
		sb.append("<update>").append(compareVersions(vid, newest) < 0 ? 1 : 0).append("</update><version>")
				.append(esc(newest)).append("</version><app_url>").append(esc(data.getAttribute("appurl")))
				.append("</app_url>");
		xml(ex, sb.append("</info>"));
	}

	private void apps(HttpExchange ex, Map<String, String> q) throws IOException {
		StringBuilder sb = open("list");
		for (Element app : children(data, "app")) {
			if (app.getAttribute("class").equals(q.get("class"))) {
				sb.append("<item><name>").append(esc(app.getAttribute("name"))).append("</name><thumb>")
						.append(esc(app.getAttribute("thumb"))).append("</thumb><downloadurl>")
						.append(esc(app.getAttribute("url"))).append("</downloadurl><info>")
						.append(esc(app.getAttribute("info"))).append("</info></item>");
			}
		}
		xml(ex, sb.append("</list>"));
	}

	/** By uid or by name; pass is the MD5 hex of the password. */
	private void login(HttpExchange ex, Map<String, String> q) throws Exception {
		Element account = null;
		for (Element a : children(data, "account")) {
			if (q.containsKey("uid") ? a.getAttribute("uid").equals(q.get("uid"))
					: a.getAttribute("name").equals(q.get("name"))) {
				account = a;
			}
		}
		boolean ok = account != null && md5(account.getAttribute("password")).equalsIgnoreCase(q.get("pass"));
		StringBuilder sb = open("root");
		sb.append("<result>").append(ok ? 1 : 0).append("</result><message>").append(ok ? "登录成功" : "用户名或密码错误")
				.append("</message><poco-id>").append(ok ? esc(account.getAttribute("uid")) : "").append("</poco-id>");
		xml(ex, sb.append("</root>"));
	}

	/** statuses/update.json and statuses/upload.json: needs a token, answers the new status. */
	private void weibo(HttpExchange ex, Map<String, String> form, byte[] pic) throws IOException {
		String token = form.get("access_token");
		if (token == null || token.trim().isEmpty()) {
			send(ex, 400, "application/json", "{\"error\":\"access_token is missing\",\"error_code\":21301}".getBytes());
			return;
		}
		String status = form.get("status") == null ? "" : form.get("status");
		weiboPosts.add(pic == null ? status : status + " +pic " + pic.length + " bytes");
		// The answer holds only id and text, unlike Weibo's statuses endpoints, which return the
		// whole status object, including its author and creation time.
		String json = "{\"id\":" + weiboIds.incrementAndGet() + ",\"text\":\"" + jsonEsc(status) + "\"}";
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Pictures (one PNG for all), and the ads' web page and video as the data names them. */
	private void files(HttpExchange ex, String path) throws IOException {
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			send(ex, 200, "image/png", picture);
			return;
		}
		for (Element issue : children(data, "issue")) {
			for (Element column : children(issue, "column")) {
				for (Element topic : children(column, "topic")) {
					if (!topic.hasAttribute("adurl") || !URI.create(topic.getAttribute("adurl")).getRawPath().equals(path)) {
						continue;
					}
					if (lower.endsWith(".mp4")) {
						send(ex, 200, "video/mp4", video);
					} else {
						String title = esc(topic.getAttribute("title"));
						String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
								+ "</title></head><body><h1>" + title + "</h1><p>" + esc(topic.getAttribute("text"))
								+ "</p></body></html>";
						send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					}
					return;
				}
			}
		}
		send(ex, 404, "text/plain", "not found".getBytes());
	}

	private Element issue(String isbn) {
		for (Element issue : children(data, "issue")) {
			if (issue.getAttribute("isbn").equals(isbn)) {
				return issue;
			}
		}
		return null;
	}

	private String cover(Element issue) {
		return data.getAttribute("pictures") + "/cover/" + issue.getAttribute("isbn") + ".png";
	}

	private String topicPicture(Element topic) {
		return data.getAttribute("pictures") + "/topic/" + topic.getAttribute("id") + ".png";
	}

	private String page(Element topic, int n) {
		return data.getAttribute("pictures") + "/page/" + topic.getAttribute("id") + "_" + n + ".png";
	}

	private String feed(Element topic) {
		return data.getAttribute("feeds") + "/topic_pages.php?topic=" + topic.getAttribute("id");
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static StringBuilder open(String root) {
		return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<").append(root)
				.append("><status code=\"0\" alt=\"ok\" time=\"").append(System.currentTimeMillis() / 1000).append("\"/>");
	}

	/** Appends an item element with the given attribute names and values, in order. */
	private static void item(StringBuilder sb, String... attributes) {
		sb.append("<item");
		for (int i = 0; i < attributes.length; i += 2) {
			sb.append(' ').append(attributes[i]).append("=\"").append(esc(attributes[i + 1])).append('"');
		}
		sb.append("/>");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String jsonEsc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static void xml(HttpExchange ex, StringBuilder sb) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** A form or query string, values decoded as UTF-8; a name given twice keeps its first value. */
	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			map.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	/** The parts of a multipart/form-data body by name, split by the boundary of its Content-Type. */
	private static Map<String, byte[]> multipart(HttpExchange ex, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = BOUNDARY.matcher(type == null ? "" : type);
		if (!m.find()) {
			return parts;
		}
		byte[] delimiter = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int from = at + delimiter.length;
			int next = indexOf(body, delimiter, from);
			if (next < 0) {
				break;
			}
			int head = indexOf(body, blank, from);
			if (head >= 0 && head < next) {
				// The line break before a delimiter belongs to the delimiter.
				int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
				Matcher name = PART_NAME.matcher(new String(body, from, head - from, StandardCharsets.UTF_8));
				if (name.find()) {
					parts.put(name.group(1), Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end)));
				}
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static int number(String s, int fallback) {
		try {
			return s == null ? fallback : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Compares dotted version numbers part by part as numbers; a missing part counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i].replaceAll("\\D.*", ""), 0) : 0,
					i < y.length ? number(y[i].replaceAll("\\D.*", ""), 0) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** A small RGB PNG with a soft gradient, written by hand so that no imaging library is needed. */
	private static byte[] png(int w, int h) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] { (byte) (120 + x * 80 / w), (byte) (130 + y * 70 / h), (byte) 160 });
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
		byte[] typed = ByteBuffer.allocate(4 + content.length).put(type.getBytes()).put(content).array();
		CRC32 crc = new CRC32();
		crc.update(typed);
		out.write(ByteBuffer.allocate(4).putInt(content.length).array());
		out.write(typed);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
