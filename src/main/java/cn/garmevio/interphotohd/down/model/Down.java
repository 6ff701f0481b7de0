/*
 * Holds one download description: a status, an isbn, a list of XML entries and a list of pictures.
 * DThreadItem downloads the XML entries first, then the pictures. The object can be written to a
 * Parcel and rebuilt from one, and writeToParcel and the private constructor must handle the
 * fields in the same order.
 */
package cn.garmevio.interphotohd.down.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.interphotohd.model.Status;

import java.io.Serializable;
import java.util.ArrayList;

public class Down implements Serializable {
	private static final long serialVersionUID = 123L;
	private Status status;
	private String isbn;
	private ArrayList<String> xmlList=new ArrayList<String> ();
	private ArrayList<String> piclist=new ArrayList<String> ();
	
	public Down() {
		
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them: status, isbn, XML list, picture
	 * list. Changing the order on one side alone misreads every later field.
	 */
	private Down(Parcel in) {
        this.status=(Status) in.readValue(Status.class.getClassLoader());
        this.isbn=in.readString();
        this.xmlList=in.readArrayList(String.class.getClassLoader());
        this.piclist=in.readArrayList(String.class.getClassLoader());
    }
    
    public static Parcelable.Creator<Down> CREATOR = new Parcelable.Creator<Down>() {

        public Down[] newArray(int size) {
            return new Down[size];
        }

        public Down createFromParcel(Parcel in) {
            return new Down(in);
        }
    };
    
	
	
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
	 * Appends to the existing list rather than replacing it, so two calls accumulate both inputs.
	 */
	public void setXmlList(ArrayList<String> xmlList) {
		this.xmlList .addAll( xmlList);
	}

	public ArrayList<String> getPiclist() {
		return piclist;
	}
	/**
	 * Like setXmlList, this appends, so earlier pictures stay in the list.
	 */
	public void setPiclist(ArrayList<String> piclist) {
		this.piclist.addAll( piclist);
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		  dest.writeValue(status);
		    dest.writeString(isbn);
		    dest.writeList(xmlList);
		    dest.writeList(piclist);
	}
	
}
