// Stand-in: Play services' DynamiteModule.VersionPolicy.IVersions under another name
// (getLocalVersion, getRemoteVersion).
package flags;

import android.content.Context;

public interface FlagSource {
    int primaryValue(Context context, String name);

    int secondaryValue(Context context, String name, boolean load);
}
