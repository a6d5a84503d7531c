// Stand-in: Play services DynamiteModule.VersionPolicy under an obfuscated name.
package l4;

import android.content.Context;

public interface e {
    d_2 d(Context context, String str, c_2 keyResolver);
}
