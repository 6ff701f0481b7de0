package cn.garmevio.interphotohd.program.bean;

import cn.garmevio.interphotohd.subject.bean.Image;

import java.io.Serializable;

/**
 * One topic of a column: its picture item and its text item.
 */
public class Subject implements Serializable {
	/**
	 * Image comes from subject.bean. Text is this package's own class.
	 */
	private Image image;
	private Text text;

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
}
