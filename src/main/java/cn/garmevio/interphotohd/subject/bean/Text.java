/*
 * Serializable text block of seven strings: type, label, sublabel and four ad-related values. It
 * can be written to a Parcel and rebuilt through CREATOR, whose private constructor reads the
 * strings back by position.
 */
package cn.garmevio.interphotohd.subject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Text implements Serializable {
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

    public int describeContents() {
        return 0;
    }

    /**
     * The seven strings go out in declaration order, and the constructor must read them in this
     * same order: Parcel strings carry no names, so a swap would put one value into another field.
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
     * newArray only allocates an empty array; createFromParcel hands the parcel to the private
     * constructor.
     */
    public static Parcelable.Creator<Text> CREATOR = new Parcelable.Creator<Text>() {
        public Text[] newArray(int size) {
            return new Text[size];
        }

        @Override
        public Text createFromParcel(Parcel source) {
            return new Text(source);
        }

    };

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
     * The no-arg constructor leaves every field null until the setters fill it.
     */
    public Text() {
    }

    /**
     * Lists all seven fields, printing unset ones as "null".
     */
    @Override
    public String toString() {
        return "Text [type=" + type + ", label=" + label + ", sublabel="
                + sublabel + ", ad=" + ad + ", adurl=" + adurl + ", adtype="
                + adtype + ", adtongji=" + adtongji + "]";
    }

}
