// Stand-in: AndroidX activity's ActivityResult under an obfuscated name: a the result code, b the data.
package d;

import android.content.Intent;

public final class b_2 {
    public final int a;
    public final Intent b;

    public b_2(int a, Intent b) {
        this.a = a;
        this.b = b;
    }
}
