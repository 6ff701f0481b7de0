/*
 * Serializable page record holding a status, title, description, picture, publish date, the
 * addresses of the neighbouring pictures and a list of Imageforpage entries. It also carries
 * Parcel writing and a CREATOR that rebuilds it through a private constructor, which reads the
 * fields in the same order they were written. The title and description getters rewrite a markup
 * fragment on every call.
 */
package cn.garmevio.interphotohd.subject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.interphotohd.model.Status;

import java.io.Serializable;
import java.util.ArrayList;

public class SubPages implements Serializable {
	private Status status;
	private String title;
	private String description;
	private String image;
	private String pubdate;
	private String pre_resource;//前一张图片的网路地址
	private String nxt_resource;//后一张图片的网络地址
	private ArrayList<Imageforpage> images;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTitle() {
		// Replaces each literal "#8226;" with "・" and stores the result back, so "A#8226;B" reads
		// as "A・B" from then on; a null title throws NullPointerException.
		title=title.replaceAll("#8226;", "・");
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		description=description.replaceAll("#8226;", "・");
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getPre_resource() {
		return pre_resource;
	}

	public void setPre_resource(String pre_resource) {
		this.pre_resource = pre_resource;
	}

	public String getNxt_resource() {
		return nxt_resource;
	}

	public void setNxt_resource(String nxt_resource) {
		this.nxt_resource = nxt_resource;
	}

	public ArrayList<Imageforpage> getImages() {
		return images;
	}

	public void setImages(ArrayList<Imageforpage> images) {
		this.images = images;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format: the private constructor reads the status, six strings and the
	 * image list in exactly this sequence, so adding or moving a field means changing both.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(status);
		out.writeString(title);
		out.writeString(description);
		out.writeString(image);
		out.writeString(pubdate);
		out.writeString(pre_resource);
		out.writeString(nxt_resource);
		out.writeList(images);

	}

	public static Parcelable.Creator<SubPages> CREATOR = new Parcelable.Creator<SubPages>() {
		public SubPages[] newArray(int size) {
			return new SubPages[size];
		}

		@Override
		public SubPages createFromParcel(Parcel source) {
			return new SubPages(source);
		}

	};

	private SubPages(Parcel in) {
		status = (Status) in.readValue(Status.class.getClassLoader());
		title = in.readString();
		description = in.readString();
		image = in.readString();
		pubdate = in.readString();
		pre_resource = in.readString();
		nxt_resource = in.readString();
		// Reads back the list written by writeList, using the Imageforpage class loader to restore
		// its elements.
		images = in.readArrayList(Imageforpage.class.getClassLoader());
	}

public SubPages() {
    }

}
