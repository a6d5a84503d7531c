// Stand-in: Play services' DynamiteModule.VersionPolicy under another name (selectModule).
package flags;

import android.content.Context;

public interface FlagProvider {
    FlagResult computeFlags(Context context, String name, FlagSource source);
}
