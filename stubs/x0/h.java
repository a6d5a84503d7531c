// Stand-in: FrameworkSQLiteOpenHelper's OpenHelper under an obfuscated name; a plain
// SQLiteOpenHelper (version 1) whose create and upgrade do nothing.
package x0;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class h extends SQLiteOpenHelper {
    public h(Context context, String name, f2.i reference, D.j_2 callback) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
