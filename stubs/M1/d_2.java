// Stand-in: a library load request under an obfuscated name; b is its Uri.
package M1;

import android.net.Uri;

public class d_2 {
    public Uri b;
}
