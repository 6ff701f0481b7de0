/*
 * Plain holder for three strings: an isbn, a catalog id and a resource URL. Its toString prints
 * all three in one bracketed line, such as "Zine_res [isbn=12, catalog_id=3, resurl=a.zip]". Any
 * field never set prints as null.
 */
package cn.garmevio.interphotohd.subject.bean.res_bean;

public class Zine_res {

    private String isbn;
    private String catalog_id;
    private String resurl;

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    @Override
    public String toString() {
        return "Zine_res [isbn=" + isbn + ", catalog_id=" + catalog_id + ", resurl=" + resurl + "]";
    }
}
