/*
 * Keeps one row per user id in a SQLite table, holding the account bound for each sign-in method
 * (phone, email, Facebook, LINE, Google, Twitter, Apple), through a GDSQLiteHelper built with this
 * class's create statement and version. The public save and query each open the writable database,
 * do their work and close the helper before returning, so callers need no setup. save looks up the
 * stored row with queryInner, then either inserts a full row or passes both records to
 * updateInner, which merges them field by field. The database field is shared by all methods and
 * is only valid between open and close.
 */
package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.sdk.db.GDSQLiteHelper;

/**
 * USER把用户信息保存下来
 */
public class GDBindingUserRecordDb {

    /**
     * Also used in the raw queries and in the sqlite_sequence reset, so renaming it changes every
     * statement at once.
     */
    public static final String TABLE_NAME = "gd_user_binding_account";

    /**
     * Text column matched in every lookup and update where clause; updates never write it, so a
     * row keeps its user id.
     */
    public static String USER_BINDING_USER_ID = "gd_user_user_id";// 用户ID

    /**
     * Phone, email, Facebook and LINE each have an integer type column, read with getInt, beside a
     * text account column; Google, Twitter and Apple have only an account column.
     */
    public static String USER_BINDING_TYPE_PHONE = "gd_user_type_phone";
    public static String USER_BINDING_PHONE_ACCOUNT = "gd_user_phone_account";

    public static String USER_BINDING_TYPE_EMAIL = "gd_user_type_email";
    public static String USER_BINDING_EMAIL_ACCOUNT = "gd_user_email_account";

    public static String USER_BINDING_TYPE_FACEBOOK = "gd_user_type_facebook";
    public static String USER_BINDING_FACEBOOK_ACCOUNT = "gd_user_facebook_account";

    public static String USER_BINDING_TYPE_LINE = "gd_user_type_line";
    public static String USER_BINDING_LINE_ACCOUNT = "gd_user_line_account";

    public static String USER_BINDING_GOOGLE_ACCOUNT = "gd_user_google_account";
    public static String USER_BINDING_TWITTER_ACCOUNT = "gd_user_twitter_account";

    public static String USER_BINDING_APPLE_ACCOUNT = "gd_user_apple_account";


    /**
     * Create statement handed to the helper; apart from the auto-increment id every column is
     * declared varchar, including the type columns that are read back as ints.
     */
    public static String sql = " CREATE TABLE " + TABLE_NAME + " (" + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_BINDING_USER_ID + " varchar, "

            + USER_BINDING_TYPE_PHONE + " varchar, "
            + USER_BINDING_PHONE_ACCOUNT + " varchar, "

            + USER_BINDING_TYPE_EMAIL + " varchar, "
            + USER_BINDING_EMAIL_ACCOUNT + " varchar, "

            + USER_BINDING_TYPE_FACEBOOK + " varchar, "
            + USER_BINDING_FACEBOOK_ACCOUNT + " varchar, "

            + USER_BINDING_TYPE_LINE + " varchar, "
            + USER_BINDING_LINE_ACCOUNT + " varchar, "
            + USER_BINDING_GOOGLE_ACCOUNT + " varchar, "
            + USER_BINDING_TWITTER_ACCOUNT + " varchar, "
            + USER_BINDING_APPLE_ACCOUNT + " varchar );";

    private static final int VERSION = 6;
    /**
     * Set by open and used by every query, insert, update and delete; close does not clear it, so
     * it must not be used after close until open runs again.
     */
    private SQLiteDatabase database;
    private final GDSQLiteHelper dbHelper;

    public GDBindingUserRecordDb(Context context) {
        dbHelper = new GDSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql);
    }


    // 打开数据库
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    // 关闭数据库
    public void close() {
        dbHelper.close();
    }


    /**
     * Inserts or updates the row for record's user id. It opens the database itself and closes it at
     * the end, so callers need not call open.
     */
    public void save(GDBindingUserRecord record) {
        open();
        // Runs on the database opened just above; a null result means no row has this user id yet,
        // or the lookup failed.
        GDBindingUserRecord stored = queryInner(record.getUserId());
        if (stored == null) {
            // New row: every column comes straight from record, so null account names are stored
            // as null.
            ContentValues values = new ContentValues();
            values.put(USER_BINDING_USER_ID, record.getUserId());

            values.put(USER_BINDING_TYPE_PHONE, record.getUserTypePhone());
            values.put(USER_BINDING_PHONE_ACCOUNT, record.getUserPhoneName());

            values.put(USER_BINDING_TYPE_EMAIL, record.getUserTypeEmail());
            values.put(USER_BINDING_EMAIL_ACCOUNT, record.getUserEmailName());

            values.put(USER_BINDING_TYPE_FACEBOOK, record.getUserTypeFacebook());
            values.put(USER_BINDING_FACEBOOK_ACCOUNT, record.getUserFacebookName());

            values.put(USER_BINDING_TYPE_LINE, record.getUserTypeLine());
            values.put(USER_BINDING_LINE_ACCOUNT, record.getUserLineName());

            values.put(USER_BINDING_GOOGLE_ACCOUNT, record.getUserGoogleName());
            values.put(USER_BINDING_TWITTER_ACCOUNT, record.getUserTwitterName());
            values.put(USER_BINDING_APPLE_ACCOUNT, record.getUserAppleName());
            database.insert(TABLE_NAME, null, values);
        } else {
            // Existing row: only the binding groups whose account name in record is non-null
            // overwrite the stored ones.
            updateInner(stored, record);
        }

        // Closes through the helper, so a caller that had opened the database before save finds it
        // closed afterwards.
        close();
    }

    /**
     * query by userId, database must already be open
     */
    private GDBindingUserRecord queryInner(String userId) {
        // Stays null when no row matches or when the query throws; the exception is only printed,
        // not passed on.
        GDBindingUserRecord record = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?", new String[]{userId});
            // If several rows share the user id, each pass builds a new record, so the last row
            // read is the one returned.
            while (cursor.moveToNext()) {
                record = new GDBindingUserRecord();
                record.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));

                record.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                record.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));

                record.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                record.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));

                record.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                record.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));

                record.setUserTypeLine(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
                record.setUserLineName(cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));

                record.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
                record.setUserTwitterName(cursor.getString(cursor.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
                record.setUserAppleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the reads succeed or throw.
            if (cursor != null)
                cursor.close();
        }
        return record;
    }

    /**
     * Builds merged one binding group at a time: when param's account name for a group is
     * non-null, that group's name and, where it has one, its type come from param; otherwise both
     * come from old. For example, with param's phone name set and its email name null, the row
     * gets param's phone type and name but keeps old's email type and name. The database must
     * already be open.
     */
    private void updateInner(GDBindingUserRecord old, GDBindingUserRecord param) {
        ContentValues values = new ContentValues();
        GDBindingUserRecord merged = new GDBindingUserRecord();
        // Only the name is checked; a type set in param without a name is ignored in favour of
        // old's type.
        if (param.getUserPhoneName() != null) {
            merged.setUserTypePhone(param.getUserTypePhone());
            merged.setUserPhoneName(param.getUserPhoneName());
        } else {
            if (old != null) {
                merged.setUserTypePhone(old.getUserTypePhone());
                merged.setUserPhoneName(old.getUserPhoneName());
            }
        }

        if (param.getUserEmailName() != null) {
            merged.setUserTypeEmail(param.getUserTypeEmail());
            merged.setUserEmailName(param.getUserEmailName());
        } else {
            if (old != null) {
                merged.setUserTypeEmail(old.getUserTypeEmail());
                merged.setUserEmailName(old.getUserEmailName());
            }
        }

        if (param.getUserFacebookName() != null) {
            merged.setUserTypeFacebook(param.getUserTypeFacebook());
            merged.setUserFacebookName(param.getUserFacebookName());
        } else {
            if (old != null) {
                merged.setUserTypeFacebook(old.getUserTypeFacebook());
                merged.setUserFacebookName(old.getUserFacebookName());
            }
        }

        if (param.getUserLineName() != null) {
            merged.setUserTypeLine(param.getUserTypeLine());
            merged.setUserLineName(param.getUserLineName());
        } else {
            if (old != null) {
                merged.setUserTypeLine(old.getUserTypeLine());
                merged.setUserLineName(old.getUserLineName());
            }
        }

        if (param.getUserGoogleName() != null) {
            merged.setUserGoogleName(param.getUserGoogleName());
        } else {
            if (old != null) {
                merged.setUserGoogleName(old.getUserGoogleName());
            }
        }

        if (param.getUserTwitterName() != null) {
            merged.setUserTwitterName(param.getUserTwitterName());
        } else {
            if (old != null) {
                merged.setUserTwitterName(old.getUserTwitterName());
            }
        }

        if (param.getUserAppleName() != null) {
            merged.setUserAppleName(param.getUserAppleName());
        } else {
            if (old != null) {
                merged.setUserAppleName(old.getUserAppleName());
            }
        }

        values.put(USER_BINDING_TYPE_PHONE, merged.getUserTypePhone());
        values.put(USER_BINDING_PHONE_ACCOUNT, merged.getUserPhoneName());

        values.put(USER_BINDING_TYPE_EMAIL, merged.getUserTypeEmail());
        values.put(USER_BINDING_EMAIL_ACCOUNT, merged.getUserEmailName());

        values.put(USER_BINDING_TYPE_FACEBOOK, merged.getUserTypeFacebook());
        values.put(USER_BINDING_FACEBOOK_ACCOUNT, merged.getUserFacebookName());

        values.put(USER_BINDING_TYPE_LINE, merged.getUserTypeLine());
        values.put(USER_BINDING_LINE_ACCOUNT, merged.getUserLineName());

        values.put(USER_BINDING_GOOGLE_ACCOUNT, merged.getUserGoogleName());
        values.put(USER_BINDING_TWITTER_ACCOUNT, merged.getUserTwitterName());
        values.put(USER_BINDING_APPLE_ACCOUNT, merged.getUserAppleName());
        // Matches on param's user id, the same id save used to find old, so the row read there is
        // the one rewritten; every binding column is written from merged.
        database.update(TABLE_NAME, values, USER_BINDING_USER_ID + "=?", new String[]{param.getUserId()});
    }

    /**
     * Same lookup and mapping as queryInner, but opens the database first and closes the helper
     * before returning; returns null when the user id has no row or the read fails.
     */
    public GDBindingUserRecord query(String userId) {
        open();
        GDBindingUserRecord record = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?", new String[]{userId});
            while (cursor.moveToNext()) {
                record = new GDBindingUserRecord();
                record.setUserId(cursor.getString(cursor.getColumnIndex(USER_BINDING_USER_ID)));

                record.setUserTypePhone(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_PHONE)));
                record.setUserPhoneName(cursor.getString(cursor.getColumnIndex(USER_BINDING_PHONE_ACCOUNT)));

                record.setUserTypeEmail(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_EMAIL)));
                record.setUserEmailName(cursor.getString(cursor.getColumnIndex(USER_BINDING_EMAIL_ACCOUNT)));

                record.setUserTypeFacebook(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_FACEBOOK)));
                record.setUserFacebookName(cursor.getString(cursor.getColumnIndex(USER_BINDING_FACEBOOK_ACCOUNT)));

                record.setUserTypeLine(cursor.getInt(cursor.getColumnIndex(USER_BINDING_TYPE_LINE)));
                record.setUserLineName(cursor.getString(cursor.getColumnIndex(USER_BINDING_LINE_ACCOUNT)));

                record.setUserGoogleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_GOOGLE_ACCOUNT)));
                record.setUserTwitterName(cursor.getString(cursor.getColumnIndex(USER_BINDING_TWITTER_ACCOUNT)));
                record.setUserAppleName(cursor.getString(cursor.getColumnIndex(USER_BINDING_APPLE_ACCOUNT)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached even after a caught exception, since the catch does not rethrow.
        close();

        return record;
    }

    /**
     * Deletes every row, then sets this table's sqlite_sequence entry to 0 so the next
     * auto-increment id starts again from 1; the database must already be open.
     */
    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

}
