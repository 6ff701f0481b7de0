/*
 * Feeds small XML documents to each parser; feed() builds them around a fixed status element. It
 * also checks the services that build request URLs by the cache file names they leave on external
 * storage. The parsers are the issue parser, which groups items by gather depth, the two
 * resource-list parsers, the cover-list parser and the pages parser. The services are
 * NewImageService's app list and CoverService's issue lists.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import cn.garmevio.interphotohd.ad.NewImageService;
import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.cover.service.CoverService;
import cn.garmevio.interphotohd.cover.util.XmlPaser;
import cn.garmevio.interphotohd.down.utils.MD5Utils;
import cn.garmevio.interphotohd.down.utils.UrlConnectionUtil;
import cn.garmevio.interphotohd.model.ProductInfo;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.dwtools.Down;
import cn.garmevio.interphotohd.subject.xmlpaser.ZineXmlPaser;
import cn.garmevio.interphotohd.subpages.bean.Image;
import cn.garmevio.interphotohd.subpages.bean.SubPages;
import cn.garmevio.interphotohd.subpages.util.SubpagesXmlPaser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parsers' branches and the services that build feed URLs, on feeds given or from the stand-in. */
public class FeedRulesTest extends AppTestBase {
	private static final String STATUS = "<status code=\"0\" alt=\"ok\" time=\"1\"/>";

	private static InputStream feed(String root, String body) {
		// Every feed carries STATUS as its first child, so each parser reads code 0 before the
		// body.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + ">" + STATUS + body + "</" + root + ">";
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void issueFeedIsReadByDepth() throws Exception {
		// The top-level stray item and the third-level deep item lie outside the depths the parser
		// keeps. A first-level gather's text item names a column, and each second-level gather
		// pairs one text with one image in either order.
		Zine zine = ZineXmlPaser.paser(feed("zine", "<isbn>186</isbn><item type=\"text\" label=\"stray\" sublabel=\"9\"/>"
				+ "<gather><item type=\"text\" label=\"A\" sublabel=\"10\"/>"
				+ "<gather><item type=\"text\" label=\"a1\" sublabel=\"1\"/><item type=\"image\" src=\"a1.png\"/></gather>"
				+ "<gather><item type=\"image\" src=\"a2.png\"/><item type=\"text\" label=\"a2\" sublabel=\"2\"/></gather></gather>"
				+ "<gather><item type=\"text\" label=\"B\" sublabel=\"11\"/><gather><item type=\"image\" src=\"b1.png\"/>"
				+ "<item type=\"text\" label=\"b1\" sublabel=\"3\"/><gather><item type=\"text\" label=\"deep\"/></gather></gather></gather>"));
		StringBuilder sb = new StringBuilder();
		for (Programa p : zine.getProgramas()) {
			sb.append(p.getProgramDiscribe().getLab()).append('/').append(p.getProgramDiscribe().getSublabel());
			for (Subject s : p.getGathers()) {
				sb.append(' ').append(s.getText().getLabel()).append(':').append(s.getImage().getSrc());
			}
			sb.append(';');
		}
		assertEquals("A/10 a1:a1.png a2:a2.png;B/11 b1:b1.png;", sb.toString());
		assertEquals("186", zine.getIsbn());
		assertEquals("0", zine.getStatus().getCode());

		// An item with no type attribute inside a second-level gather makes the parser throw
		// rather than skip it.
		assertThrows("an item without type", Exception.class, () -> ZineXmlPaser.paser(feed("zine",
				"<gather><item type=\"text\" label=\"A\" sublabel=\"10\"/><gather><item src=\"x.png\"/></gather></gather>")));
	}

	@Test
	public void resourceFeedGathersAccumulate() throws Exception {
		String body = "<isbn>186</isbn><gather><item type=\"text\" res=\"a.xml\"/><item type=\"image\" res=\"a1.png\"/></gather>"
				+ "<gather><item type=\"image\" res=\"b1.png\"/><item type=\"text\" res=\"b.xml\"/><item type=\"video\" res=\"v\"/></gather>";
		// Text resources go to the xml list and image resources to the picture list, in document
		// order across gathers, while the video item goes to neither.
		Down d = cn.garmevio.interphotohd.subject.dwtools.DownItemXmlPaser.paser(feed("zine", body));
		assertEquals("[a.xml, b.xml] [a1.png, b1.png] 186 0",
				d.getXmlList() + " " + d.getPiclist() + " " + d.getIsbn() + " " + d.getStatus().getCode());
		// The down.util parser must give the same lists, isbn and status for the same body.
		cn.garmevio.interphotohd.down.model.Down m = cn.garmevio.interphotohd.down.util.DownItemXmlPaser.paser(feed("zine", body));
		assertEquals("[a.xml, b.xml] [a1.png, b1.png] 186 0",
				m.getXmlList() + " " + m.getPiclist() + " " + m.getIsbn() + " " + m.getStatus().getCode());
	}

	@Test
	public void coverFeedAttachesGathersAtZineEnd() throws Exception {
		String body = "<total>3</total>"
				+ "<gather><item type=\"image\" time=\"d1\" src=\"c186.png\" res=\"\" alt=\"Six\"/><item type=\"text\" label=\"Six\" sublabel=\"186\" res=\"\"/></gather>"
				+ "<gather><item type=\"text\" label=\"Five\" sublabel=\"185\" res=\"\"/><item type=\"image\" time=\"d0\" src=\"c185.png\" res=\"\" alt=\"Five\"/></gather>";
		// Within a gather the text and image items may come in either order, and both end up on
		// the cover's gather.
		Cover cover = XmlPaser.paser(feed("zine", body));
		StringBuilder sb = new StringBuilder(cover.getStatus().getCode() + " " + cover.getTotal());
		for (Gather g : cover.getGathers()) {
			sb.append(' ').append(g.getText().getSublabel()).append(':').append(g.getImage().getSrc());
		}
		assertEquals("0 3 186:c186.png 185:c185.png", sb.toString());

		// With root list instead of zine, total is still read but status and gathers stay null,
		// because they are attached only at the zine end tag.
		Cover other = XmlPaser.paser(feed("list", body));
		assertEquals("3", other.getTotal());
		assertNull("no zine end, no status", other.getStatus());
		assertNull("no zine end, no gathers", other.getGathers());
	}

	@Test
	public void pagesFeedGivesEveryPageTheTextFlag() throws Exception {
		String feeds = "http://res.example/magazine_ipad/topic_pages.php?topic=";
		// The second argument sets isTextVFlag on every image of the parsed pages: true here,
		// false for topic 18602.
		SubPages pages = SubpagesXmlPaser.paser(UrlConnectionUtil.get(feeds + "18601"), true);
		assertEquals("清晨的集市", pages.getTitle());
		assertEquals(3, pages.getImages().size());
		assertEquals("早点铺的蒸汽", pages.getImages().get(2).getAlt());
		for (Image im : pages.getImages()) {
			assertTrue("flag true", im.isTextVFlag());
		}
		pages = SubpagesXmlPaser.paser(UrlConnectionUtil.get(feeds + "18602"), false);
		assertEquals(2, pages.getImages().size());
		for (Image im : pages.getImages()) {
			assertFalse("flag false", im.isTextVFlag());
		}
		pages = SubpagesXmlPaser.paser(UrlConnectionUtil.get(feeds + "18603"), true);
		// Topic 18603 has a title but no images.
		assertEquals("ad topic", "夏季器材展览", pages.getTitle());
		assertEquals("ad topic has no pages", 0, pages.getImages().size());
	}

	@Test
	public void appListKeepsOnlyNamedAppsWithADownloadUrl() throws Exception {
		// The app list is read from its cache file when present: feed it there.
		Context context = RuntimeEnvironment.getApplication();
		String base = "http://recommend.example/app_list.php";
		// The cache file is named by the MD5 of the full request URL, made of base plus ctype,
		// version, class and os in that order. Writing it here makes getApplyDatas read it instead
		// of the network.
		File cached = new File(Environment.getExternalStorageDirectory(), "interphotohd/applyInfo/"
				+ MD5Utils.toMD5(base + "?ctype=t&version=1&class=1&os=android"));
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), ("<list>" + STATUS + "<item><name>Album</name><thumb>t.png</thumb>"
				+ "<downloadurl>http://res.example/a.apk</downloadurl><info>i</info></item>"
				+ "<item><name></name><thumb/><downloadurl>http://res.example/b.apk</downloadurl><info/></item>"
				+ "<item><name>NoUrl</name><thumb/><downloadurl></downloadurl><info/></item></list>").getBytes(StandardCharsets.UTF_8));
		List<ProductInfo> apps = new NewImageService().getApplyDatas(context, base, "t", "1", 1, "android");
		// Of the three items only Album is kept: the second has an empty name and the third an
		// empty download URL.
		assertEquals(1, apps.size());
		assertEquals("Album http://res.example/a.apk", apps.get(0).getName() + " " + apps.get(0).getDownloaturl());

		// A list with no app kept deletes its cache file.
		File empty = new File(cached.getParentFile(), MD5Utils.toMD5(base + "?ctype=t&version=1&class=3&os=android"));
		Files.write(empty.toPath(), ("<list>" + STATUS + "<item><name></name><thumb/><downloadurl>u</downloadurl><info/></item></list>")
				.getBytes(StandardCharsets.UTF_8));
		// class 3 maps to a different URL and cache file. With its one item dropped the list is
		// empty, so that file is deleted while the class 1 file stays.
		assertEquals(0, new NewImageService().getApplyDatas(context, base, "t", "1", 3, "android").size());
		assertFalse("empty list's cache deleted", empty.exists());
		assertTrue(cached.exists());
	}

	@Test
	public void coverServicePagesTheIssueLists() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String list = "http://img-m.magazine.example/mymag/mtmpfile/food_iphone/magazine_ipad/get_mgz_list.php";
		File cache = new File(Environment.getExternalStorageDirectory(), "interphotohd/cover");

		// The first two arguments show up as startrecode and showrecode. A third argument of 0
		// puts week=1 ahead of them, as the two cache file names checked below show.
		Cover monthly = new CoverService(context).getCover("1", "1", 1);
		assertTrue("monthly URL", new File(cache, MD5Utils.toMD5(list + "?startrecode=1&showrecode=1")).exists());
		// total counts all three monthly issues, while only one gather comes back, starting at
		// record 1 with the second issue, 185.
		assertEquals("all monthly issues", "3", monthly.getTotal());
		assertEquals(1, monthly.getGathers().size());
		assertEquals("second monthly issue", "185", monthly.getGathers().get(0).getText().getSublabel());

		Cover weekly = new CoverService(context).getCover("0", "1", 0);
		assertTrue("weekly URL", new File(cache, MD5Utils.toMD5(list + "?week=1&startrecode=0&showrecode=1")).exists());
		assertEquals("2", weekly.getTotal());
		// Starting at record 0 returns the first weekly issue, 302.
		assertEquals("newest weekly issue", "302", weekly.getGathers().get(0).getText().getSublabel());
	}
}
