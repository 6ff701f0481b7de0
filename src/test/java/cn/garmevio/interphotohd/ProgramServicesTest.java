/*
 * Calls TestAllProgramImpl and TestSubjectImpl against the server's issue 186 and checks the
 * parsed beans. For the zine, that means its two columns with labels, sublabels and topic titles
 * in feed order, the ad fields of the first column's third topic, and a topic image source. For
 * column 10, it means the topic list with each topic's page feed URL.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;

import cn.garmevio.interphotohd.program.bean.Programa;
import cn.garmevio.interphotohd.program.bean.Subject;
import cn.garmevio.interphotohd.program.bean.Zine;
import cn.garmevio.interphotohd.subpages.bean.subject.Text;
import cn.garmevio.interphotohd.subpages.service.TestAllProgramImpl;
import cn.garmevio.interphotohd.subpages.service.TestSubjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The two service calls of subpages/service against the stand-in's issue 186. */
public class ProgramServicesTest extends AppTestBase {
	@Test
	public void getZineReadsIssue186() throws Exception {
		Zine zine = new TestAllProgramImpl().getZine();
		assertEquals("186", zine.getIsbn());
		assertEquals("夏日光影特辑", zine.getTitle());
		assertEquals(2, zine.getProgramas().size());
		Programa street = zine.getProgramas().get(0);
		assertEquals("街头纪实", street.getProgramDiscribe().getLab());
		assertEquals("10", street.getProgramDiscribe().getSublabel());
		assertEquals("[清晨的集市, 雨后的小巷, 夏季器材展览]", titles(street).toString());
		// Index 2 is the column's ad topic: ad is the string "1", while an ordinary topic carries
		// "0".
		Subject ad = street.getGathers().get(2);
		assertEquals("1", ad.getText().getAd());
		assertEquals("0", ad.getText().getAdtype());
		assertEquals("http://ads.example/expo/index.html", ad.getText().getAdurl());
		assertEquals("0", street.getGathers().get(0).getText().getAd());
		Programa people = zine.getProgramas().get(1);
		assertEquals("11", people.getProgramDiscribe().getSublabel());
		assertEquals("[老街的裁缝, 新镜头试拍影片, 渔港的早晨]", titles(people).toString());
		assertEquals("http://pic.magazine.example/topic/18611.png", people.getGathers().get(0).getImage().getSrc());
	}

	@Test
	public void getSubjectListsTheTopicsOfClass10() throws Exception {
		List<Text> texts = new TestSubjectImpl().getSubject().getTexts();
		assertEquals(3, texts.size());
		assertEquals("清晨的集市", texts.get(0).getLabel());
		assertEquals("18601", texts.get(0).getSublabel());
		assertEquals("http://res.example/magazine_ipad/topic_pages.php?topic=18601", texts.get(0).getRes());
		assertEquals("夏季器材展览", texts.get(2).getLabel());
	}

	/**
	 * Collects each topic's text label in gather order, so the asserted lists follow the order the
	 * feed gives.
	 */
	private static List<String> titles(Programa p) {
		List<String> list = new ArrayList<String>();
		for (Subject s : p.getGathers()) {
			list.add(s.getText().getLabel());
		}
		return list;
	}
}
