package com.gd.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file holding one table, created from the caller's CREATE TABLE statement.
 * A new version drops the table and creates it again.
 */
public class GDSQLiteHelper extends SQLiteOpenHelper {

    public static final String ID = "_id";

    private final String tableName;
    private final String sql;

    public GDSQLiteHelper(Context context, int version, String dbName, String tableName, String sql) {
        super(context, dbName, null, version);
        this.tableName = tableName;
        this.sql = sql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
