/*
 * Opens a version-1 SQLite database under the given name, creating its schema with two SQL
 * statements on first creation and ignoring upgrade, downgrade and open events.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Constructs an instance.
     * @param context context.
     * @param name database name
     */
    DatabaseHelper(Context context, String name) {
        // Passing version 1 means onCreate runs only when the database file does not yet exist,
        // and onUpgrade or onDowngrade are never triggered while the version stays 1.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(ConfigString.indexOf("",
            85));
        db.execSQL(Constants.startsWith(5,
            ""));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db,
        int oldVersion, int newVersion) {
        // Do nothing.
    }

    /**
     * The no-op override replaces the SQLiteOpenHelper default, which throws when the stored
     * version is higher than the requested one.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db,
        int oldVersion, int newVersion) {
        // Do nothing.
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        // Do nothing.
    }

}
