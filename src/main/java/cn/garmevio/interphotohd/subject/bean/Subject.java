/*
 * Serializable list entry pairing an Image and a Text with a selected flag, plus Parcel writing
 * and a constructor that reads the same two values back.
 */
package cn.garmevio.interphotohd.subject.bean;

import android.os.Parcel;

import java.io.Serializable;

public class Subject implements Serializable {

    private boolean isSelect;
    private Image image;
    private Text text;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only image and text are written, so a copy rebuilt from the parcel has isSelect false.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(image);
        out.writeValue(text);
    }

    public Subject(Parcel in) {
        image = (Image) in.readValue(Image.class.getClassLoader());
        text = (Text) in.readValue(Image.class.getClassLoader());
    }

    public Subject() {
    }

    /**
     * Ends with CRLF so a printed list shows one subject per line.
     */
    @Override
    public String toString() {
        return "Subject [image=" + image + ", isSelect=" + isSelect + ", text="
                + text + "]\r\n";
    }

}
