// Stand-in: the Play services measurement flag registry's list under an obfuscated name.
package v4;

import java.util.ArrayList;
import java.util.List;

public final class G_2 {
    public static final List a = new ArrayList();

    private G_2() {
    }
}
