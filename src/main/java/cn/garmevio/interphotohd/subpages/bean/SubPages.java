/*
 * Parcelable holder for one subpage: its status, title, description, image, publish date, previous
 * and next resource strings, and a list of Image entries. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, and CREATOR sends unparcelling to that
 * constructor. The title and description getters replace each "#8226;" with "・" and store the
 * result back in the field.
 */
package cn.garmevio.interphotohd.subpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.interphotohd.model.Status;

import java.util.ArrayList;

public class SubPages implements Parcelable {
	
	
	/**
	 * Android finds this field by name when it rebuilds a SubPages from a Parcel; newArray only
	 * allocates, and createFromParcel delegates to the private constructor.
	 */
	public static Parcelable.Creator<SubPages> CREATOR = new Parcelable.Creator<SubPages>(){

		@Override
		public SubPages[] newArray(int size) {
			
			return new SubPages[size];
		}

		@Override
		public SubPages createFromParcel(Parcel source) {
			
			return new SubPages(source);
		}
		
	};
	private Status status;
	private String title;
	private String description;
	private String image;
	private String pubdate;
	private String pre_resource;
	private String nxt_resource;
	private ArrayList<Image> images;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTitle() {
		// A title must be set before this is called, since replaceAll on null throws; the replaced
		// text overwrites the field, so repeated calls return the same string.
		title = title.replaceAll("#8226;", "・");
		return title;
	}

	public void setTitle(String title) {
		
		this.title = title;
	}

	public String getDescription() {
		description = description.replaceAll("#8226;", "・");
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

	public void setPre_resource(String preResource) {
		pre_resource = preResource;
	}

	public String getNxt_resource() {
		return nxt_resource;
	}

	public void setNxt_resource(String nxtResource) {
		nxt_resource = nxtResource;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order is the Parcel layout: status, then six strings, then the image list; a new
		// field must go at the same position in the Parcel constructor.
		out.writeValue(status);
		out.writeString(title);
		out.writeString(description);
		out.writeString(image);
		out.writeString(pubdate);
		out.writeString(pre_resource);
		out.writeString(nxt_resource);
		out.writeList(images);
		
	}
	private SubPages(Parcel in) {
		status = (Status)in.readValue(Status.class.getClassLoader());
		title = in.readString();
		description = in.readString();
		image = in.readString();
		pubdate = in.readString();
		pre_resource = in.readString();
		nxt_resource = in.readString();
		// readArrayList returns a raw list, so the cast is unchecked; the Image class loader is
		// passed so the list elements can be recreated.
		images = (ArrayList<Image>) in.readArrayList(Image.class.getClassLoader());
		
	}
	public SubPages(){
		
	}

}
