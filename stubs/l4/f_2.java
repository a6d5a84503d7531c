// Stand-in: Play services DynamiteModule's version lookups under an obfuscated name (a =
// getLocalVersion, d = getRemoteVersion); no module is present here, so both answer 0.
package l4;

import android.content.Context;

public final class f_2 {
    private f_2() {
    }

    public static int a(Context context, String moduleId) {
        return 0;
    }

    public static int d(Context context, String moduleId, boolean z4) {
        return 0;
    }
}
