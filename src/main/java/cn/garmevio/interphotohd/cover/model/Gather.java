/*
 * A single cover entry: its Image and Text, plus an optional decoded Bitmap. Only text and image
 * go into a Parcel, text first, and the Parcel constructor reads them back in that order.
 */
package cn.garmevio.interphotohd.cover.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Gather implements Parcelable {
	private Image image;
	private Text text;
	/**
	 * Not written to the Parcel, so a Gather rebuilt from a Parcel has this field null until it is
	 * set again.
	 */
	private Bitmap imageBitmap;

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(text);
		out.writeValue(image);
	}

	public static final Parcelable.Creator<Gather> CREATOR = new Creator<Gather>() {
		public Gather createFromParcel(Parcel source) {
			return new Gather(source);
		}

		public Gather[] newArray(int size) {
			return new Gather[size];
		}

	};

	private Gather(Parcel in) {
		this.text = (Text) in.readValue(Text.class.getClassLoader());
		this.image = (Image) in.readValue(Image.class.getClassLoader());
	}

	public Gather() {
	}
}
