package cn.garmevio.interphotohd.subpages.bean.subject;

import cn.garmevio.interphotohd.model.Status;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The topic list of a column: the feed's status and one Text per topic.
 */
public class Subject implements Serializable {
	private Status status;
	private ArrayList<Text> texts;
	/**
	 * A fixed id lets a serialized Subject read back after recompiling, as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public ArrayList<Text> getTexts() {
		return texts;
	}
	public void setTexts(ArrayList<Text> texts) {
		this.texts = texts;
	}

}
