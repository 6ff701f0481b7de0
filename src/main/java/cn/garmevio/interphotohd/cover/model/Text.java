/*
 * Parcelable holder for four strings, filled through setters after the public no-argument
 * constructor. writeToParcel flattens it, and CREATOR rebuilds it through the private parcel
 * constructor. A field added to one of the two must be added to the other at the same position, or
 * every later string is read into the wrong field.
 */
package cn.garmevio.interphotohd.cover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The text item of a cover gather: type, title label, sublabel (the isbn) and resource.
 */
public class Text implements Parcelable {
	private String type;
	private String label;
	private String sublabel;
	private String res;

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

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	@Override
	public int describeContents() {
		// Holds no file descriptors, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel constructor reads the fields back in this same order.
		out.writeString(type);
		out.writeString(label);
		out.writeString(sublabel);
		out.writeString(res);
	}

	public static final Parcelable.Creator<Text> CREATOR = new Creator<Text>() {
		public Text createFromParcel(Parcel source) {
			return new Text(source);
		}

		public Text[] newArray(int size) {
			return new Text[size];
		}

	};

	/**
	 * Reached only through CREATOR; readString returns null wherever null was written.
	 */
	private Text(Parcel in) {
		this.type = in.readString();
		this.label = in.readString();
		this.sublabel = in.readString();
		this.res = in.readString();
	}

	public Text() {
	}
}
