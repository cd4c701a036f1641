/*
 * Opens one SQLite database shared by the whole application and reads the splash statements table
 * back as SplashStatements objects. The first getInstance call creates the helper. The table is
 * created the first time the database is opened. getAllSplashState then reads every row in
 * insertion order.
 */
package com.landalia.pluginbasedb.localdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landalia.pluginbasedb.bmobdb.bean.SplashStatements;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the splash statements, each with its text color.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "plugin_base.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_SPLASH_STATEMENTS = "splash_statements";

    /**
     * getInstance builds it from the application context, so the helper does not hold on to the
     * activity passed in.
     */
    private static DBHelper instance = null;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SPLASH_STATEMENTS
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, statements TEXT, txtColor TEXT)");
    }

    /**
     * Empty: with the version still at 1 there is no older schema to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<SplashStatements> getAllSplashState() {
        List<SplashStatements> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_SPLASH_STATEMENTS,
                new String[]{"statements", "txtColor"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                SplashStatements splashStatements = new SplashStatements();
                splashStatements.setStatements(cursor.getString(0));
                splashStatements.setTxtColor(cursor.getString(1));
                list.add(splashStatements);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
