// Stand-in: Tink's Util under an obfuscated name; a = getKeysetInfo (primary key id and key ids,
// no key material).
package h5;

import java.util.ArrayList;
import java.util.List;

public final class k_2 {
    private k_2() {
    }

    public static Object a(o5.W_2 keyset) {
        List<String> keys = new ArrayList<>();
        for (o5.V_2 key : keyset.q()) {
            keys.add("key_id: " + Integer.toUnsignedString(key.r()) + " status: " + key.t() + " output_prefix_type: " + key.s());
        }
        return "primary_key_id: " + Integer.toUnsignedString(keyset.r()) + " key_info: " + keys;
    }
}
