/*
 * Parcelable holder for five strings, filled through setters after the public no-argument
 * constructor. writeToParcel flattens it, and CREATOR rebuilds it through the private parcel
 * constructor. That constructor must read the strings in exactly the order they were written, so a
 * new field has to be added to both places at the same position.
 */
package cn.garmevio.interphotohd.cover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image item of a cover gather: type, publishing time, cover picture URL, resource and title.
 */
public class Image implements Parcelable {
	private String type;
	private String time;
	private String src;
	private String res;
	private String alt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	@Override
	public int describeContents() {
		// Holds no file descriptors or other special objects, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel constructor reads the fields back in this same order.
		out.writeString(type);
		out.writeString(time);
		out.writeString(src);
		out.writeString(res);
		out.writeString(alt);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Creator<Image>() {
		public Image createFromParcel(Parcel source) {
			return new Image(source);
		}

		public Image[] newArray(int size) {
			return new Image[size];
		}

	};

	/**
	 * Reached only through CREATOR; readString returns null wherever null was written.
	 */
	private Image(Parcel in) {
		this.type = in.readString();
		this.time = in.readString();
		this.src = in.readString();
		this.res = in.readString();
		this.alt = in.readString();
	}

	public Image() {
	}
}
