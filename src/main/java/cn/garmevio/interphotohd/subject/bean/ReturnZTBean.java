/*
 * Serializable record for one topic: its name, first picture, web address and description text,
 * three position numbers, an open flag and four ad-related strings. Setters store values as given,
 * so unset strings stay null, the ints stay 0 and select stays false; nothing here ties the three
 * numbers to each other.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;

public class ReturnZTBean  implements Serializable
{
	private String ZTname;//专题的名字

	private String resUrl;//此专题内的第一张图片资源. number 1
	
	private boolean select;//判断此专题是否是被打开的.
	
	private int pro_int;//所在专辑的序号.
	
	private int sub_int;//所在subject的app内对应设置序号
	
	private int all_int;//所在专题的整体序号
	
	private String adtongji;//所在的广告统计代码
	
	private String adtype;//所在的广告类型
	
	private String adurl;//所在的广告url
	
	private String subZtUrl;//用于存储每个专题的网络地址
	
	private String ad;//所在的广告
	
	private String subdisp;//subject的描述文字

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getAdtongji() {
		return adtongji;
	}

	public void setAdtongji(String adtongji) {
		this.adtongji = adtongji;
	}

	public int getAll_int() {
		return all_int;
	}

	public void setAll_int(int all_int) {
		this.all_int = all_int;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getPro_int() {
		return pro_int;
	}

	public void setPro_int(int pro_int) {
		this.pro_int = pro_int;
	}

	public String getResUrl() {
		return resUrl;
	}

	public int getSub_int() {
		return sub_int;
	}

	public void setSub_int(int sub_int) {
		this.sub_int = sub_int;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public String getZTname() {
		return ZTname;
	}

	/**
	 * The lowercase parameter zTname does not shadow the field ZTname, so the plain assignment
	 * reaches the field.
	 */
	public void setZTname(String zTname) {
		ZTname = zTname;
	}

	public String getSubZtUrl() {
		return subZtUrl;
	}

	public void setSubZtUrl(String subZtUrl) {
		this.subZtUrl = subZtUrl;
	}

	public String getSubdisp() {
		return subdisp;
	}

	public void setSubdisp(String subdisp) {
		this.subdisp = subdisp;
	}

}
