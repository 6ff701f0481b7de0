/*
 * Holds one page of the cover list: a Status, a total kept as text, and the list of Gathers, in a
 * form that can be passed in a Parcel. writeToParcel and the private Parcel constructor must keep
 * the same order (status, total, gathers), because a Parcel is read back in the order it was
 * written.
 */
package cn.garmevio.interphotohd.cover.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.interphotohd.model.Status;

import java.util.ArrayList;

public class Cover implements Parcelable {
	private Status status;
	private String total;
	private ArrayList<Gather> gathers;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<Gather> getGathers() {
		return gathers;
	}

	public void setGathers(ArrayList<Gather> gathers) {
		this.gathers = gathers;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(status);
		out.writeString(total);
		out.writeList(gathers);
	}

	public static final Parcelable.Creator<Cover> CREATOR = new Creator<Cover>() {
		public Cover createFromParcel(Parcel source) {
			return new Cover(source);
		}

		public Cover[] newArray(int size) {
			return new Cover[size];
		}

	};

	@SuppressWarnings("unchecked")
	private Cover(Parcel in) {
		this.status = (Status) in.readValue(Status.class.getClassLoader());
		this.total = in.readString();
		// Gather's class loader lets each element be rebuilt through Gather.CREATOR. A list
		// written as null is read back as null.
		this.gathers = in.readArrayList(Gather.class.getClassLoader());
	}

	public Cover() {
	}
}
