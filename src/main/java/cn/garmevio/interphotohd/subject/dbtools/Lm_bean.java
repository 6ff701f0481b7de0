package cn.garmevio.interphotohd.subject.dbtools;

/**
 * One row of lm_info (isbn, catalogid, level, state); the first-download queries reuse it with the
 * click count carried in level.
 */
public class Lm_bean {
    /**
     * All four are int, so an isbn with leading zeros, or one beyond the int range, cannot be
     * held.
     */
    private int isbn;
    private int catalogid;
    private int level;
    private int state;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Lm_bean [isbn=" + isbn + ", catalogid=" + catalogid + ", level=" + level
                + ", state=" + state + "]";
    }
}
