// Stand-in: SupportSQLiteOpenHelper.Configuration under an obfuscated name: a = context, b = name,
// c = callback, e = write-ahead logging.
package x0;

import android.content.Context;

public final class i {
    public final Context a;
    public final String b;
    public final D.j_2 c;
    public final boolean e;

    public i(Context context, String name, D.j_2 callback, boolean writeAheadLogging) {
        this.a = context;
        this.b = name;
        this.c = callback;
        this.e = writeAheadLogging;
    }
}
