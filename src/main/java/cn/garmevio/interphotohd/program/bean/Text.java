/*
 * A Parcelable bean of seven strings, a type, a label and sublabel, and four ad fields, that can
 * pass between Android components in a Parcel. writeToParcel and the private Parcel constructor
 * must use the same field order, because readString returns values by position.
 */
package cn.garmevio.interphotohd.program.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Text implements Parcelable {
	private String type;
	private String label;
	private String sublabel;
	private String ad;
	private String adurl;
	private String adtype;
	private String adtongji;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSublabel() {
		return sublabel;
	}

	public void setSublabel(String sublabel) {
		this.sublabel = sublabel;
	}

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

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Any field added here needs the same position in the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type);
		out.writeString(label);
		out.writeString(sublabel);
		out.writeString(ad);
		out.writeString(adurl);
		out.writeString(adtype);
		out.writeString(adtongji);
	}

	/**
	 * Android rebuilds instances through this field; newArray lets whole arrays travel in a
	 * parcel.
	 */
	public static Parcelable.Creator<Text> CREATOR = new Parcelable.Creator<Text>() {
		public Text[] newArray(int size) {
			return new Text[size];
		}

		public Text createFromParcel(Parcel source) {
			return new Text(source);
		}
	};

	/**
	 * Reads in exactly the order that writeToParcel writes, so each value lands in its own field.
	 */
	private Text(Parcel in) {
		type = in.readString();
		label = in.readString();
		sublabel = in.readString();
		ad = in.readString();
		adurl = in.readString();
		adtype = in.readString();
		adtongji = in.readString();
	}

	/**
	 * Leaves every field null for callers that fill it through the setters.
	 */
	public Text() {
	};
	public String toString() {
		return new StringBuilder("Text [type=").append(type).append(", label=")
				.append(label).append(", sublabel=").append(sublabel)
				.append(", ad=").append(ad).append(", adurl=").append(adurl)
				.append(", adtype=").append(adtype).append(", adtongji=")
				.append(adtongji).append("]").toString();
	}
}
