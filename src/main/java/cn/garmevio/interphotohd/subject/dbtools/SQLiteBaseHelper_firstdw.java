package cn.garmevio.interphotohd.subject.dbtools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the first_dw_info table, the click ranking of columns that picks which one downloads
 * first; DB_Operate opens it by name at version 1.
 */
public class SQLiteBaseHelper_firstdw extends SQLiteOpenHelper {

    public SQLiteBaseHelper_firstdw(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteBaseHelper_firstdw(Context context, String name, int version) {
        // A null factory gives the default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet. Since onUpgrade is empty,
        // a changed statement reaches only new installs.
        String create_sql = "create table first_dw_info(id int,catalogid int,click int)";
        db.execSQL(create_sql);
    }

    /**
     * Empty, so raising the version keeps the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
