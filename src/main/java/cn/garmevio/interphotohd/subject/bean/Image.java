package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;

/**
 * Image item of a topic or of a resource list: type, picture URL and resource URL.
 */
public class Image implements Serializable {

    /**
     * All fields are Strings, so an Image can sit inside Serializable beans such as
     * program.bean.Subject.
     */
    private String type;
    private String src;
    private String res;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

}
