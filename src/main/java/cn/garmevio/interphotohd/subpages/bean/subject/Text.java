/*
 * Serializable bean for a text item with type, label, sublabel and res strings; the getters for
 * type, label and sublabel replace "#8226;" with "・" and write the result back, so those fields
 * must be non-null before they are read, while res and toString give the stored values.
 */
package cn.garmevio.interphotohd.subpages.bean.subject;

import java.io.Serializable;

public class Text implements Serializable {
	private String type;
	private String label;
	private String sublabel;
	private String res;
	private static final long serialVersionUID = 1L;
	
	public String getType() {
		type = type.replaceAll("#8226;", "・");
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLabel() {
		label = label.replaceAll("#8226;", "・");
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSublabel() {
		sublabel = sublabel.replaceAll("#8226;", "・");
		return sublabel;
	}
	public void setSublabel(String sublabel) {
		this.sublabel = sublabel;
	}
	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}
	
	@Override
	public String toString() {
		return "Text [type=" + type + ", label=" + label + ", sublabel="
				+ sublabel + ", res=" + res + "]";
	}
	

}
