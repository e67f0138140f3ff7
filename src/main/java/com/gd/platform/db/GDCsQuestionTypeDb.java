/*
 * Caches a list of name/value question types in its own SQLite table, through a GDSQLiteHelper
 * built from the create statement below. save replaces the whole table with the given list and
 * query reads it back; each opens the writable database and closes the helper before returning.
 */
package com.gd.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDQuestionType;
import com.gd.sdk.db.GDSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * CS Question的type列表保存
 */
public class GDCsQuestionTypeDb {

    public static final String TABLE_NAME = "gd_cs_request_type";

    public static final String NAME = "gd_name";
    public static final String VALUE = "gd_value";

    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ,"
            + VALUE + " varchar );";

    private static final int VERSION = 1;
    private SQLiteDatabase database;
    private final GDSQLiteHelper dbHelper;

    public GDCsQuestionTypeDb(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns rows in cursor order; an empty table gives an empty list, and a failed read gives
     * the rows read before the failure.
     */
    public List<GDQuestionType> query() {
        open();
        List<GDQuestionType> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
            while (c.moveToNext()) {
                GDQuestionType record = new GDQuestionType();
                record.setName(c.getString(c.getColumnIndex(NAME)));
                record.setValue(c.getString(c.getColumnIndex(VALUE)));
                result.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        close();
        return result;
    }

    public void save(List<GDQuestionType> quests) {
        open();
        // Clearing first makes save a full replacement; an empty list leaves the table empty with
        // the id sequence reset.
        clear();
        for (GDQuestionType q : quests) {
            // Name and value are bound as arguments rather than written into the SQL text; the
            // column names are spelled out here and must match NAME and VALUE.
            database.execSQL("INSERT INTO " + TABLE_NAME + " (gd_name, gd_value) VALUES (?, ?)", new Object[]{q.getName(), q.getValue()});
        }
        close();
    }

    /**
     * Removes all rows and resets this table's id sequence to 0; needs the database open.
     */
    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

}
