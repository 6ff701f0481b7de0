/*
 * Plain Serializable holder whose getters and setters store and return references unchanged.
 * SubpagesActivity reads it back from the Intent and uses only getProgramas. That list must be
 * non-null, because the reader iterates over it to build its contents panel.
 */
package cn.garmevio.interphotohd.subject.bean;

import cn.garmevio.interphotohd.model.Status;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One issue with its columns. Serializable because the issue screen hands it to the reader as the
 * Intent extra "ZINEBEAN".
 */
public class Zine implements Serializable {

    private Status status;
    private String isbn;
    private String title;
    private String imageUrl;
    private String pubdate;
    /**
     * Each Programa holds the topics the reader pages through. Writing the issue into an Intent
     * serializes each element, so every one must be serializable.
     */
    private ArrayList<Programa> programas;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public ArrayList<Programa> getProgramas() {
        return programas;
    }

    public void setProgramas(ArrayList<Programa> programas) {
        this.programas = programas;
    }

}
