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

    public static final String TABLE_NAME = "gd_user_binding_account";

    public static String USER_BINDING_USER_ID = "gd_user_user_id";// 用户ID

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
     * The column list must match the names read in queryInner and query and written in save and
     * updateInner.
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
    private SQLiteDatabase database;
    private final GDSQLiteHelper dbHelper;

    public GDBindingUserRecordDb(Context context) {
        // This table lives in its own database file, created through GDSQLiteHelper with this
        // schema and version.
        dbHelper = new GDSQLiteHelper(context, VERSION, "login_binding_record.db", TABLE_NAME, sql);
    }


    // 打开数据库
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    // 关闭数据库
    public void close() {
        // The database field keeps pointing at the closed handle, so anything using it must call
        // open first.
        dbHelper.close();
    }


    /**
     * Inserts or updates the row for baby's user id. It opens the database itself and closes it at
     * the end, so callers need not call open.
     */
    public void save(GDBindingUserRecord baby) {
        open();
        // The schema puts no unique constraint on the user id, so this lookup is what keeps one
        // row per user. Without it every save would add another row.
        GDBindingUserRecord gson = queryInner(baby.getUserId());
        if (gson == null) {
            ContentValues values = new ContentValues();
            values.put(USER_BINDING_USER_ID, baby.getUserId());

            values.put(USER_BINDING_TYPE_PHONE, baby.getUserTypePhone());
            values.put(USER_BINDING_PHONE_ACCOUNT, baby.getUserPhoneName());

            values.put(USER_BINDING_TYPE_EMAIL, baby.getUserTypeEmail());
            values.put(USER_BINDING_EMAIL_ACCOUNT, baby.getUserEmailName());

            values.put(USER_BINDING_TYPE_FACEBOOK, baby.getUserTypeFacebook());
            values.put(USER_BINDING_FACEBOOK_ACCOUNT, baby.getUserFacebookName());

            values.put(USER_BINDING_TYPE_LINE, baby.getUserTypeLine());
            values.put(USER_BINDING_LINE_ACCOUNT, baby.getUserLineName());

            values.put(USER_BINDING_GOOGLE_ACCOUNT, baby.getUserGoogleName());
            values.put(USER_BINDING_TWITTER_ACCOUNT, baby.getUserTwitterName());
            values.put(USER_BINDING_APPLE_ACCOUNT, baby.getUserAppleName());
            // Unlike the update path, an insert stores every field as given, nulls included.
            database.insert(TABLE_NAME, null, values);
        } else {
            updateInner(gson, baby);
        }

        close();
    }

    /**
     * query by userId, database must already be open
     */
    private GDBindingUserRecord queryInner(String userId) {
        GDBindingUserRecord record = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + USER_BINDING_USER_ID + "=?", new String[]{userId});
            // If several rows share the user id, each pass overwrites record, so the last row
            // wins. With no row, record stays null.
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
            // Failures are only printed, and the method returns null or the last row read. save
            // treats a null as no row and inserts.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return record;
    }

    /**
     * Merges the incoming record into the stored one, account by account. A non-null account name
     * in param replaces both that name and its type. A null name keeps the stored pair, so a type
     * set without a name is dropped.
     */
    private void updateInner(GDBindingUserRecord old, GDBindingUserRecord param) {
        ContentValues values = new ContentValues();
        // This is a fresh record, so an account missing from both old and param gets this object's
        // default values.
        GDBindingUserRecord gd = new GDBindingUserRecord();
        if (param.getUserPhoneName() != null) {
            gd.setUserTypePhone(param.getUserTypePhone());
            gd.setUserPhoneName(param.getUserPhoneName());
        } else {
            if (old != null) {
                gd.setUserTypePhone(old.getUserTypePhone());
                gd.setUserPhoneName(old.getUserPhoneName());
            }
        }

        if (param.getUserEmailName() != null) {
            gd.setUserTypeEmail(param.getUserTypeEmail());
            gd.setUserEmailName(param.getUserEmailName());
        } else {
            if (old != null) {
                gd.setUserTypeEmail(old.getUserTypeEmail());
                gd.setUserEmailName(old.getUserEmailName());
            }
        }

        if (param.getUserFacebookName() != null) {
            gd.setUserTypeFacebook(param.getUserTypeFacebook());
            gd.setUserFacebookName(param.getUserFacebookName());
        } else {
            if (old != null) {
                gd.setUserTypeFacebook(old.getUserTypeFacebook());
                gd.setUserFacebookName(old.getUserFacebookName());
            }
        }

        if (param.getUserLineName() != null) {
            gd.setUserTypeLine(param.getUserTypeLine());
            gd.setUserLineName(param.getUserLineName());
        } else {
            if (old != null) {
                gd.setUserTypeLine(old.getUserTypeLine());
                gd.setUserLineName(old.getUserLineName());
            }
        }

        // Google, Twitter and Apple have no type column, so only the name is merged.
        if (param.getUserGoogleName() != null) {
            gd.setUserGoogleName(param.getUserGoogleName());
        } else {
            if (old != null) {
                gd.setUserGoogleName(old.getUserGoogleName());
            }
        }

        if (param.getUserTwitterName() != null) {
            gd.setUserTwitterName(param.getUserTwitterName());
        } else {
            if (old != null) {
                gd.setUserTwitterName(old.getUserTwitterName());
            }
        }

        if (param.getUserAppleName() != null) {
            gd.setUserAppleName(param.getUserAppleName());
        } else {
            if (old != null) {
                gd.setUserAppleName(old.getUserAppleName());
            }
        }

        // Every column is written, so the update replaces the whole row with the merged values
        // rather than only the changed ones.
        values.put(USER_BINDING_TYPE_PHONE, gd.getUserTypePhone());
        values.put(USER_BINDING_PHONE_ACCOUNT, gd.getUserPhoneName());

        values.put(USER_BINDING_TYPE_EMAIL, gd.getUserTypeEmail());
        values.put(USER_BINDING_EMAIL_ACCOUNT, gd.getUserEmailName());

        values.put(USER_BINDING_TYPE_FACEBOOK, gd.getUserTypeFacebook());
        values.put(USER_BINDING_FACEBOOK_ACCOUNT, gd.getUserFacebookName());

        values.put(USER_BINDING_TYPE_LINE, gd.getUserTypeLine());
        values.put(USER_BINDING_LINE_ACCOUNT, gd.getUserLineName());

        values.put(USER_BINDING_GOOGLE_ACCOUNT, gd.getUserGoogleName());
        values.put(USER_BINDING_TWITTER_ACCOUNT, gd.getUserTwitterName());
        values.put(USER_BINDING_APPLE_ACCOUNT, gd.getUserAppleName());
        // The row is matched by param's user id, and the user id column itself is not changed.
        database.update(TABLE_NAME, values, USER_BINDING_USER_ID + "=?", new String[]{param.getUserId()});
    }

    /**
     * Uses the same column mapping as queryInner, but opens and closes the database itself.
     * Returns null when no row matches or the read fails.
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
        close();

        return record;
    }

    /**
     * Deleting rows alone keeps the AUTOINCREMENT counter. Resetting sqlite_sequence makes the
     * next id start at 1 again. Needs an open database.
     */
    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

}
