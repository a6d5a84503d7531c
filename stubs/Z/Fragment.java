// Stand-in: AndroidX's Fragment (its obfuscated name is not used); z = onActivityResult.
package Z;

import android.content.Intent;

public class Fragment {
    public void z(int requestCode, int resultCode, Intent data) {
    }
}
