/*
 * Serializable pair of a topic's first-picture address and its name, filled by ZTresURL_for_aPro
 * from each Subject in a Programa.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;

public class ZT_on_Pro  implements Serializable{
	private String resUrl;//此专题内的第一张图片资源. number 1
	
	private String ztname;//该专题的名称.

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getZtname() {
		return ztname;
	}

	public void setZtname(String ztname) {
		this.ztname = ztname;
	}
	
}
