// Stand-in for LitePal 1.x (org.litepal.LitePal): opens the app's SQLite file; the tables are made
// on first use by org.litepal.crud.DataSupport.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static final String DB_NAME = "babywatch.db";

    private static SQLiteOpenHelper sHelper;
    /** Tables already made in the open database. */
    private static final Set<String> sTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /** Makes the table once per opened database; {@code createSql} is run only the first time. */
    public static synchronized void ensureTable(String table, String createSql) {
        if (sTables.add(table)) {
            getDatabase().execSQL(createSql);
        }
    }
}
