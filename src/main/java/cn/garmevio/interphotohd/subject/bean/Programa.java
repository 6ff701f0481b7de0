/*
 * Serializable holder for one group of Subject entries plus its ProgramDiscribe, with two boolean
 * flags and three int counters that start at false or zero; every field is reached only through
 * plain getters and setters.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Programa implements Serializable {
   
    private ArrayList<Subject> gathers;
    private ProgramDiscribe programDiscribe;
    private int dwps=0;
    private boolean select=false;
    private int res_n=0;
    
    private boolean isdw=false;
    private int click=0;

    

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public boolean isIsdw() {
		return isdw;
	}

	public void setIsdw(boolean isdw) {
		this.isdw = isdw;
	}

	public int getRes_n() {
		return res_n;
	}

	public void setRes_n(int res_n) {
		this.res_n = res_n;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getDwps() {
		return dwps;
	}

	public void setDwps(int dwps) {
		this.dwps = dwps;
	}

	public ProgramDiscribe getProgramDiscribe() {
        return programDiscribe;
    }
    public void setProgramDiscribe(ProgramDiscribe programDiscribe) {
        this.programDiscribe = programDiscribe;
    }
	public ArrayList<Subject> getGathers() {
		return gathers;
	}
	public void setGathers(ArrayList<Subject> gathers) {
		this.gathers = gathers;
	}

    /**
     * Prints only the description and the subject list, labelled Subjects; the trailing CRLF, like
     * the one Subject prints, puts each nested entry on its own line when the list is printed.
     */
    @Override
    public String toString() {
        return "Programa [programDiscribe=" + programDiscribe
                + ", Subjects=" + gathers + "]\r\n";
    }

}
