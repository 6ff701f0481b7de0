/*
 * A Serializable holder pairing one ProgramDiscribe with a list of Subject entries, kept in the
 * field named gathers.
 */
package cn.garmevio.interphotohd.program.bean;

import cn.garmevio.interphotohd.subject.bean.ProgramDiscribe;

import java.io.Serializable;
import java.util.ArrayList;

public class Programa implements Serializable{
	private ProgramDiscribe programDiscribe;
	private ArrayList<Subject> gathers;
	public ProgramDiscribe getProgramDiscribe() {
		return programDiscribe;
	}
	public void setProgramDiscribe(ProgramDiscribe programDiscribe) {
		this.programDiscribe = programDiscribe;
	}
	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public ArrayList<Subject> getGathers() {
		return gathers;
	}
	public void setGathers(ArrayList<Subject> gathers) {
		this.gathers = gathers;
	}
	/**
	 * Labels the list "Subjects" and ends with a CRLF line break.
	 */
	public String toString() {
		return new StringBuilder("Programa [programDiscribe=")
				.append(programDiscribe).append(", Subjects=")
				.append(gathers).append("]\r\n").toString();
	}
}
