package cn.garmevio.interphotohd.model;

import java.io.Serializable;

/**
 * The status element at the head of every feed: code, alt text and server time, kept as the
 * strings read. Serializable because it sits inside Serializable beans and is written with
 * Parcel.writeValue.
 */
public class Status implements Serializable {
	/**
	 * An explicit serialVersionUID keeps written forms readable after compatible changes to the
	 * class, such as adding a method.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String alt;
	private String time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
