/*
 * Holds one parsed resource list: a status, an isbn, and two address lists, with text entries in
 * xmlList and image entries in piclist. Besides being Serializable, it offers a CREATOR and
 * writeToParcel for Parcel transfer, which rely on the private Parcel constructor reading the
 * fields in the order they were written.
 */
package cn.garmevio.interphotohd.subject.dwtools;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.interphotohd.model.Status;

import java.io.Serializable;
import java.util.ArrayList;

public class Down implements Serializable {

	private static final long serialVersionUID = 123L;

	public static Parcelable.Creator<Down> CREATOR = new Parcelable.Creator<Down>() {

		@Override
		public Down[] newArray(int size) {
			return new Down[size];
		}

		@Override
		public Down createFromParcel(Parcel source) {
			return new Down(source);
		}

	};

	private Status status;
	private String isbn;
	private ArrayList<String> xmlList = new ArrayList<String>();
	private ArrayList<String> piclist = new ArrayList<String>();

	public Down() {
		super();
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: xmlList, then piclist.
	 */
	private Down(Parcel in) {
		status = (Status) in.readValue(Status.class.getClassLoader());
		isbn = in.readString();
		xmlList = in.readArrayList(String.class.getClassLoader());
		piclist = in.readArrayList(String.class.getClassLoader());
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public ArrayList<String> getXmlList() {
		return xmlList;
	}

	/**
	 * Appends to the current list rather than replacing it, so repeated calls accumulate, and a
	 * null argument makes addAll throw.
	 */
	public void setXmlList(ArrayList<String> xmlList) {
		this.xmlList.addAll(xmlList);
	}

	public ArrayList<String> getPiclist() {
		return piclist;
	}

	public void setPiclist(ArrayList<String> piclist) {
		this.piclist.addAll(piclist);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes status, isbn, xmlList and piclist in that order; any change here must be matched in
	 * the Parcel constructor.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(status);
		out.writeString(isbn);
		out.writeList(xmlList);
		out.writeList(piclist);
	}

}
