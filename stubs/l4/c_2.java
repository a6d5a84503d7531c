// Stand-in: Play services DynamiteModule.VersionPolicy.IVersions under an obfuscated name.
package l4;

import android.content.Context;

public interface c_2 {
    int c(Context context, String str);

    int b(Context context, String str, boolean z4);
}
