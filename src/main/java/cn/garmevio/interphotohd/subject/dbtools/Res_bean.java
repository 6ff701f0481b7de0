/*
 * Holds one res_info row as DB_Operate.query_res reads it: isbn, catalogid, the res string and
 * dw_state. It has plain getters and setters with no checks.
 */
package cn.garmevio.interphotohd.subject.dbtools;

public class Res_bean {
    private int isbn;
    private int catalogid;
    private String res;
    private int dw_state;

    public int getIsbn() {
        return isbn;
    }

    public void setIsbn(int isbn) {
        this.isbn = isbn;
    }

    public int getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(int catalogid) {
        this.catalogid = catalogid;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getDw_state() {
        return dw_state;
    }

    public void setDw_state(int dw_state) {
        this.dw_state = dw_state;
    }
}
