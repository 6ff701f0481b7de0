/*
 * SQLiteOpenHelper for the lm database that DB_Operate opens under the name inter_lm_db_poco at
 * version 1. onCreate builds lm_info the first time the file is opened. onUpgrade is empty, so a
 * higher version leaves the old table unchanged.
 */
package cn.garmevio.interphotohd.subject.dbtools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteBaseHelper_lm extends SQLiteOpenHelper {

    public SQLiteBaseHelper_lm(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteBaseHelper_lm(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lm_info has no primary key or constraints, so duplicate isbn and catalogid rows are
        // allowed. Its int columns get integer affinity.
        String create_sql = "create table lm_info(id int,isbn int,catalogid int,level int ,state int)";
        db.execSQL(create_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
