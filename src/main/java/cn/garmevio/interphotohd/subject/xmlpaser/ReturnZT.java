/*
 * Flattens a parsed Zine into one list of ReturnZTBean, one per subject. Each bean carries its
 * programa's label, its own text, image and ad fields, and three positions: the programa index,
 * the index within that programa, and a running index across the whole zine.
 */
package cn.garmevio.interphotohd.subject.xmlpaser;

import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.ReturnZTBean;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subject.bean.Zine;

import java.util.ArrayList;
import java.util.List;

public class ReturnZT {

	private static String n = "0";
	
	public static  List<ReturnZTBean> getAll(Zine z){
		
		List<ReturnZTBean> zts = new ArrayList<ReturnZTBean>();
		List<Programa> pros = z.getProgramas();
		
		int p_all = 0;
		
		for(int i=0;i<pros.size();i++){
			Programa p = pros.get(i);
			String pname = p.getProgramDiscribe().getLab();
			
			List<Subject> subs = p.getGathers();
			n = new String (n);
			n = (Integer.parseInt(n)+subs.size())+"";
			
			for(int j=0;j<subs.size();j++){
				Subject sub = subs.get(j);
				
				ReturnZTBean ztbean = new ReturnZTBean();
				
				ztbean.setZTname(pname);
				ztbean.setSubdisp(sub.getText().getLabel().toString());
				ztbean.setSubZtUrl(sub.getImage().getSrc().toString());
				ztbean.setResUrl(sub.getImage().getRes().toString());
				ztbean.setPro_int(i);
				ztbean.setSub_int(j);
				// Example: programas with 2 and 3 subjects give all_int 0 to 4; the first subject
				// of the second programa has pro_int 1, sub_int 0 and all_int 2.
				ztbean.setAll_int(p_all);
				//广告
				ztbean.setAd(sub.getText().getAd());
				ztbean.setAdurl(sub.getText().getAdurl());
				ztbean.setAdtype(sub.getText().getAdtype());
				ztbean.setAdtongji(sub.getText().getAdtongji());
				
				p_all++;
				zts.add(ztbean);
			}	
		}
		return zts;
	}
	
}
