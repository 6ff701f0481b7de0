package cn.garmevio.interphotohd.subpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a topic: the page picture, its caption and whether the caption is shown.
 */
public class Image implements Parcelable {
	
	
	public static Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>(){

		@Override
		public Image[] newArray(int size) {
			
			return new Image[size];
		}

		@Override
		public Image createFromParcel(Parcel source) {
			
			return new Image(source);
		}
		
	};
	private String src;
	private String alt;
	private boolean textVFlag;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public boolean isTextVFlag() {
		return textVFlag;
	}

	public void setTextVFlag(boolean textVFlag) {
		this.textVFlag = textVFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(src);
		out.writeString(alt);
		// A Parcel has no boolean of its own, so the flag goes as 1 or 0.
		out.writeInt(textVFlag ? 1 : 0);
	}
	/**
	 * Reads src, alt and the flag in the order writeToParcel writes them. A field added to one
	 * must be added to the other at the same place.
	 */
	private Image(Parcel in) {
		src = in.readString();
		alt = in.readString();
		textVFlag = in.readInt() == 1;
	}
	/**
	 * For the feed parser, which fills the fields through the setters.
	 */
	public Image(){
		
	}

}
