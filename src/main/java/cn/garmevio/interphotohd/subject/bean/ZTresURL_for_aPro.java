/*
 * Flattens a Programa into per-topic picture and name pairs.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.util.ArrayList;
import java.util.List;

public class ZTresURL_for_aPro {
	
		/**
		 * Builds one entry per gathered Subject in list order, and an empty list for empty
		 * gathers; gathers and each image, res, text and label must be non-null.
		 */
		public static List<ZT_on_Pro> getZTsonPro(Programa program){
			List<ZT_on_Pro> zt_pros=new ArrayList<ZT_on_Pro>();
			
			//取专辑内每个专题的图片资源和名称.
			for (Subject subject : program.getGathers()) {
				ZT_on_Pro zt_on_pro=new ZT_on_Pro();
				zt_on_pro.setResUrl(subject.getImage().getRes().toString());
				zt_on_pro.setZtname(subject.getText().getLabel().toString());
				zt_pros.add(zt_on_pro);
			}
			
			return zt_pros;
		}
}
