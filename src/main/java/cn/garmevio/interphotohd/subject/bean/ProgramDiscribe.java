/*
 * Serializable holder for three strings with unchecked getters and setters. SubpagesActivity reads
 * sublabel and puts it into the resource-list URL as the column's class id.
 */
package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;

/**
 * Describes a column: item type, column name (lab) and class id (sublabel).
 */
public class ProgramDiscribe implements Serializable {

    private String type;
    private String lab;
    private String sublabel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getSublabel() {
        // Substituted for #b in the resource-list URL template.
        return sublabel;
    }

    public void setSublabel(String sublabel) {
        this.sublabel = sublabel;
    }

}
