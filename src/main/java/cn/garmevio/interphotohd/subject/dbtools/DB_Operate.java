/*
 * Static helpers over three local SQLite databases: first_dw_info holds click counts per catalog,
 * lm_info holds a level and a state per isbn and catalog, and res_info holds a download state per
 * resource string. Each method builds its own helper with version 1, opens the database, does one
 * insert, update, query or delete, and closes it. No state is kept between calls, so callers can
 * use them in any order. Any call creates the database on first open; the createdb_ methods only
 * do this ahead of time. writeNomedia is separate and places a .nomedia file in the app's storage
 * folder.
 */
package cn.garmevio.interphotohd.subject.dbtools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.garmevio.interphotohd.subject.bean.Programa;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DB_Operate {
    /** ************************************************************* 首次下载信息 */
    // 创建一个首次动未下载数据库文件

    public static void createdb_firstdw(Context context) {
        SQLiteBaseHelper_firstdw sqlitrHelper_d = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);

        // Opening the database makes SQLiteOpenHelper create the file and run the helper's
        // onCreate if it does not exist yet. The handle is closed at once, so the only effect is
        // that the database exists.
        SQLiteDatabase db = sqlitrHelper_d.getReadableDatabase();
        db.close();
    }

    // 向数据库中插入数据
    public static void insert_firstdw(Context context, ArrayList<Programa> arrayList) {
        SQLiteBaseHelper_firstdw sqlitrHelper_d = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);
        SQLiteDatabase db = sqlitrHelper_d.getWritableDatabase();
        try {
            if (arrayList != null) {
                // 对数据进行遍历呦
                for (int i = 0; i < arrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    // The id column is always 1, so it never tells rows apart; catalogid is the
                    // real key.
                    values.put("id", 1);
                    // Integer.parseInt throws NumberFormatException for a sublabel that is not a
                    // number. The finally block still closes the database, and rows inserted
                    // before the throw stay, because no transaction wraps the loop.
                    values.put("catalogid", Integer.parseInt(arrayList.get(i).getProgramDiscribe()
                            .getSublabel()));
                    values.put("click", arrayList.get(i).getClick());
                    // Nothing checks for an existing row, so inserting the same list twice gives
                    // duplicate catalogid rows.
                    db.insert("first_dw_info", null, values);
                }
            }
        } finally {
            db.close();
        }
    }

    // 更新首次动网数据
    public static void update_firstdw(Context context, ArrayList<Programa> arrayList) {
        SQLiteBaseHelper_firstdw sqlitrHelper_p = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);

        SQLiteDatabase db_p = sqlitrHelper_p.getWritableDatabase();
        // One ContentValues object is reused for every program; each pass overwrites click before
        // its update.
        ContentValues values = new ContentValues();
        // arrayList must not be null here, as this method has no null check like the one in
        // insert_firstdw.
        for (int i = 0; i < arrayList.size(); i++) {
            values.put("click", arrayList.get(i).getClick());
            String catalog_str = arrayList.get(i).getProgramDiscribe().getSublabel();
            // Every row with this catalogid gets the new click. If no row matches, nothing changes
            // and no row is added.
            db_p.update("first_dw_info", values, "catalogid=?", new String[] {
                catalog_str
            });
        }
        db_p.close();
    }

    // 查询 首次动未下载数据
    public static List<Lm_bean> query_firstdw(Context context) {
        List<Lm_bean> beans = new ArrayList<Lm_bean>();
        SQLiteBaseHelper_firstdw sqltrHelper_d = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);
        SQLiteDatabase db_d = sqltrHelper_d.getReadableDatabase();
        // Only rows tied at the highest click match. On an empty table max() yields NULL,
        // click=NULL matches nothing, and the method returns an empty list.
        Cursor cursor = db_d
                .rawQuery(
                        "select * from first_dw_info where click=(select max(click) from first_dw_info)",
                        null);
        System.out.println("?......." + (cursor == null));
        // At most two beans are kept. For example, clicks 5, 9, 9, 9 give the first two rows with
        // click 9.
        while (cursor.moveToNext() && beans.size() < 2) {
            Lm_bean bean = new Lm_bean();
            bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
            // The click count is stored in the bean's level field.
            bean.setLevel(cursor.getInt(cursor.getColumnIndex("click")));
            beans.add(bean);
            System.out.println(bean.toString());
        }
        cursor.close();
        db_d.close();
        return beans;
    }

    // 查询首次动未下载数据
    public static List<Lm_bean> query_firstdw_one(Context context, ArrayList<Programa> mProgrmas) {
        List<Lm_bean> beans = new ArrayList<Lm_bean>();
        SQLiteBaseHelper_firstdw sqltrHelper_d = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);
        SQLiteDatabase db_d = sqltrHelper_d.getReadableDatabase();
        if (mProgrmas != null) {
            for (int i = 0; i < mProgrmas.size(); i++) {
                Lm_bean bean = new Lm_bean();
                // Level starts at 0, so a program with no row gives level 0, and its catalogid is
                // never set.
                bean.setLevel(0);
                // Rows come back ordered by click ascending, so the loop ends on the highest
                // click. For example, clicks 2 and 7 for catalog 3 give a bean with catalogid 3
                // and level 7.
                Cursor cursor = db_d.query("first_dw_info", new String[] {
                        "catalogid", "click"
                }, "catalogid=?", new String[] {
                    String
                            .valueOf(mProgrmas.get(i).getProgramDiscribe().getSublabel())
                }, null, null, "click");
                while (cursor.moveToNext()) {
                    bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
                    bean.setLevel(cursor.getInt(cursor.getColumnIndex("click")));
                }
                // One bean is added for each program, so the result lines up by index with
                // mProgrmas.
                beans.add(bean);
                cursor.close();
            }
        }
        db_d.close();
        return beans;
    }

    // 删除首次动网数据
    public static void delete_firstdw(Context context, ArrayList<Programa> mProgrmas) {
        SQLiteBaseHelper_firstdw sqlitrHelper_d = new SQLiteBaseHelper_firstdw(context,
                "inter_fristdw_poco", 1);
        SQLiteDatabase db_d = sqlitrHelper_d.getWritableDatabase();
        if (mProgrmas != null) {
            for (int i = 0; i < mProgrmas.size(); i++) {
                // Removes every first_dw_info row with this program's catalogid.
                db_d.delete("first_dw_info", "catalogid=?", new String[] {
                    mProgrmas.get(i).getProgramDiscribe().getSublabel()
                });
            }
        }
        db_d.close();
    }

    /** ****************************************************************** 栏目统计信息 */
    // 创建lm数据库表
    public static void createdb_lm(Context context) {
        SQLiteBaseHelper_lm sqlitrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db = sqlitrHelper_l.getReadableDatabase();
        db.close();
    }

    // 插入一条数据数据
    public static void insert_lm(Context context, int isbn, ArrayList<Programa> arrayList) {
        SQLiteBaseHelper_lm sqlitrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db = sqlitrHelper_l.getWritableDatabase();

        try {
            if (arrayList != null) {
                // 对数据进行遍历呦
                for (int i = 0; i < arrayList.size(); i++) {
                    ContentValues values = new ContentValues();
                    // New rows start with id 1 and state 1, and level comes from getDwps. Because
                    // state is 1, query_lm and query_lm_dw see these rows at once.
                    values.put("id", 1);
                    values.put("isbn", isbn);
                    values.put("catalogid", Integer.parseInt(arrayList.get(i).getProgramDiscribe()
                            .getSublabel()));
                    values.put("level", arrayList.get(i).getDwps());
                    values.put("state", 1);
                    db.insert("lm_info", null, values);
                }
            }
        } finally {
            db.close();
        }
    }

    // 更新lm表中级别数据
    public static void update_lm(Context context, int isbn, int uploadstate,
            ArrayList<Programa> arrayList) {
        SQLiteBaseHelper_lm sqlitrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqlitrHelper_l.getWritableDatabase();
        // The values are reused across passes. Here level is filled from getClick, and state is
        // set to uploadstate for every program in the list.
        ContentValues values = new ContentValues();
        for (int i = 0; i < arrayList.size(); i++) {
            values.put("level", arrayList.get(i).getClick());
            values.put("state", uploadstate);
            String isbn_str = String.valueOf(isbn);
            String catalogid_str = String.valueOf(arrayList.get(i).getProgramDiscribe()
                    .getSublabel());
            // isbn and catalogid are bound as strings. lm_info's int columns have integer
            // affinity, so SQLite still compares them as numbers.
            db_l.update("lm_info", values, "isbn=? and catalogid=?", new String[] {
                    isbn_str, catalogid_str
            });
        }
        db_l.close();
    }

    // 查询 某条数据信息
    public static List<Lm_bean> query_lm(Context context, int isbn, int catalogid) {
        List<Lm_bean> beans = new ArrayList<Lm_bean>();
        SQLiteBaseHelper_lm sqltrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqltrHelper_l.getReadableDatabase();
        // Only rows with state 1 match. Rows given another state by update_lm show up only through
        // query_lm_info.
        Cursor cursor = db_l.query("lm_info", new String[] {
                "isbn", "catalogid", "level", "state"
        }, "isbn=? and catalogid=? and state=1", new String[] {
                isbn + "",
                catalogid + ""
        }, null, null, null);
        while (cursor.moveToNext()) {
            Lm_bean bean = new Lm_bean();
            bean.setIsbn(cursor.getInt(cursor.getColumnIndex("isbn")));
            bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
            bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
            beans.add(bean);
        }
        cursor.close();
        db_l.close();
        return beans;
    }

    // 查询某栏目下所有动网
    public static List<Lm_bean> query_lm_dw(Context context, int isbn) {
        List<Lm_bean> lm_dw = new ArrayList<Lm_bean>();
        SQLiteBaseHelper_lm sqltrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqltrHelper_l.getReadableDatabase();
        Cursor cursor = db_l.query("lm_info", new String[] {
                "isbn", "catalogid", "level", "state"
        }, "isbn=? and state=1", new String[] {
            isbn + ""
        }, null, null, null);
        while (cursor.moveToNext()) {
            Lm_bean lm_bean = new Lm_bean();
            lm_bean.setIsbn(cursor.getInt(cursor.getColumnIndex("isbn")));
            lm_bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
            lm_bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            lm_bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
            lm_dw.add(lm_bean);
        }
        cursor.close();
        db_l.close();
        return lm_dw;
    }

    // 查询表中该isbn所有信息（不管是否下载）
    public static List<Lm_bean> query_lm_info(Context context, int isbn) {
        List<Lm_bean> beans = new ArrayList<Lm_bean>();
        SQLiteBaseHelper_lm sqltrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqltrHelper_l.getReadableDatabase();
        // Unlike query_lm_dw, there is no state filter, so rows in every state are returned.
        Cursor cursor = db_l.query("lm_info", new String[] {
                "isbn", "catalogid", "level", "state"
        }, "isbn=?", new String[] {
            isbn + ""
        }, null, null, null);
        while (cursor.moveToNext()) {
            Lm_bean bean = new Lm_bean();
            bean.setIsbn(cursor.getInt(cursor.getColumnIndex("isbn")));
            bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
            bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
            beans.add(bean);
        }
        cursor.close();
        db_l.close();
        return beans;
    }

    // 删除 某条数据
    public static void delete_lm(Context context, int isbn, int catalogid, int level, int state) {
        SQLiteBaseHelper_lm sqlitrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqlitrHelper_l.getWritableDatabase();
        // Deletes every row for this isbn and catalog pair, whatever its level or state.
        db_l.delete("lm_info", "isbn=? and catalogid=?", new String[] {
                isbn + "",
                catalogid + ""
        });
        db_l.close();
    }

    // 删除lm表所有该isbn数据
    public static void delete_lm_all(Context context, String isbn) {
        SQLiteBaseHelper_lm sqlitrHelper_l = new SQLiteBaseHelper_lm(context, "inter_lm_db_poco", 1);
        SQLiteDatabase db_l = sqlitrHelper_l.getWritableDatabase();
        // Here isbn comes as a String and is bound as given. Every lm_info row for it is removed,
        // in any state.
        db_l.delete("lm_info", "isbn=?", new String[] {
            isbn
        });
        db_l.close();
    }

    /** ************************************************************ 资源文件的下载信息 */
    // 创建一个资源文件下载完成和未下载完成的数据库
    public static void createdb_res(Context context) {
        SQLiteBaseHelper_res sqlitrHelper_r = new SQLiteBaseHelper_res(context,
                "inter_res_db_poco", 1);
        SQLiteDatabase db = sqlitrHelper_r.getReadableDatabase();
        db.close();
    }

    // 插入 一条数据
    public static long insert_res(Context context, int isbn, int catalogid, String res,
            int dw_state) {
        // Nothing checks for an existing row, so the same isbn, catalogid and res can be stored
        // more than once.
        ContentValues values = new ContentValues();
        values.put("isbn", isbn);
        values.put("catalogid", catalogid);
        values.put("res", res);
        values.put("dw_state", dw_state);
        long rowId;
        SQLiteBaseHelper_res sqlitrHelper_r = new SQLiteBaseHelper_res(context,
                "inter_res_db_poco", 1);
        SQLiteDatabase db_r = sqlitrHelper_r.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        rowId = db_r.insert("res_info", null, values);
        db_r.close();
        return rowId;
    }

    // 更新资源表中文件状态
    public static long update_res(Context context, int isbn, int catalogid, String res,
            int dw_state) {
        SQLiteBaseHelper_res sqlitrHelper_r = new SQLiteBaseHelper_res(context,
                "inter_res_db_poco", 1);
        SQLiteDatabase db_r = sqlitrHelper_r.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only dw_state changes. The row must match isbn, catalogid and res exactly; the count of
        // changed rows is returned, 0 when none match.
        values.put("dw_state", dw_state);
        long rowsUpdated;
        String isbn_str = String.valueOf(isbn);
        String catalogid_str = String.valueOf(catalogid);
        rowsUpdated = db_r.update("res_info", values, "isbn=? and catalogid=? and res=?", new String[] {
                isbn_str, catalogid_str, res
        });
        db_r.close();
        return rowsUpdated;
    }

    // 查询
    public static List<Res_bean> query_res(Context context, int isbn, int catalogid, int dw_state) {
        List<Res_bean> beans = new ArrayList<Res_bean>();

        SQLiteBaseHelper_res sqltrHelper_r = new SQLiteBaseHelper_res(context,
                "inter_res_db_poco", 1);
        SQLiteDatabase db_r = sqltrHelper_r.getWritableDatabase();
        // Returns only rows whose dw_state equals the state asked for; rows for the same resource
        // in other states are left out.
        Cursor cursor = db_r.query("res_info", new String[] {
                "isbn", "catalogid", "res", "dw_state"
        },
                "isbn=? and catalogid=? and dw_state=?", new String[] {
                        isbn + "",
                        catalogid + "", dw_state + ""
                }, null, null, null);
        while (cursor.moveToNext()) {
            Res_bean bean = new Res_bean();
            bean.setIsbn(cursor.getInt(cursor.getColumnIndex("isbn")));
            bean.setCatalogid(cursor.getInt(cursor.getColumnIndex("catalogid")));
            bean.setRes(cursor.getString(cursor.getColumnIndex("res")));
            bean.setDw_state(cursor.getInt(cursor.getColumnIndex("dw_state")));
            beans.add(bean);
        }
        cursor.close();
        db_r.close();
        return beans;
    }

    // 删除指定下载状态的资源记录
    public static void delete_res(Context context, int isbn, int catalogid, int state) {
        SQLiteBaseHelper_res sqlitrHelper_r = new SQLiteBaseHelper_res(context,
                "inter_res_db_poco", 1);
        SQLiteDatabase db_r = sqlitrHelper_r.getWritableDatabase();

        // Only rows in the given download state are removed; rows for the same isbn and catalog in
        // other states stay.
        db_r.delete("res_info", "isbn=? and catalogid=? and dw_state=?", new String[] {
                isbn + "",
                catalogid + "", state + ""
        });

        db_r.close();
    }

    // 创建一个.nomedia隐藏文件
    public static void writeNomedia(Context mContext) {
        File file = mContext.getCacheDir();
        // When external storage is mounted, the folder is "interphotohd" at the storage root.
        // mkdir makes only that one level, and its result is printed. Otherwise the app cache
        // directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "interphotohd");
            if (!file.exists()) {
                System.out.println("mkdir in sdcard result:" + file.mkdir());
            }
        } else {
            file = mContext.getCacheDir();
        }
        File file_nome = new File(file, ".nomedia");
        try {
            // createNewFile returns false if the file already exists. An IOException, such as when
            // the folder could not be made, is printed and swallowed.
            file_nome.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
