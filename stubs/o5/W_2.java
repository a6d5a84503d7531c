// Stand-in: Tink's Keyset under an obfuscated name: p key count, q keys, r primary key id,
// t = parseFrom (no protobuf here: it refuses).
package o5;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import java.util.List;

public final class W_2 {
    private final int primaryKeyId;
    private final List<V_2> keys;

    public W_2(int primaryKeyId, List<V_2> keys) {
        this.primaryKeyId = primaryKeyId;
        this.keys = keys;
    }

    public static W_2 t(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        throw new InvalidProtocolBufferException("no keyset parser here");
    }

    public int p() {
        return keys.size();
    }

    public List<V_2> q() {
        return keys;
    }

    public int r() {
        return primaryKeyId;
    }
}
