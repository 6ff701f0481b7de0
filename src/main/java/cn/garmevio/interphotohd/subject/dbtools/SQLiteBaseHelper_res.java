package cn.garmevio.interphotohd.subject.dbtools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the res_info table, the download state of each resource of a column; DB_Operate opens it by
 * name at version 1.
 */
public class SQLiteBaseHelper_res extends SQLiteOpenHelper {

    public SQLiteBaseHelper_res(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteBaseHelper_res(Context context, String name, int version) {
        // A null factory gives the default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet. Since onUpgrade is empty,
        // a changed statement reaches only new installs.
        String create_sql = "create table res_info(isbn int,catalogid int,res text,dw_state int)";
        db.execSQL(create_sql);
    }

    /**
     * Empty, so raising the version keeps the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
