// Stand-in: React Native's background/border drawable under an obfuscated name; m = its
// needs-update flag.
package X2;

import android.graphics.drawable.Drawable;

public abstract class c_2 extends Drawable {
    public boolean m;
}
