// Stand-in: Tink's Registry under an obfuscated name: e the primitive wrappers by primitive class
// (none registered here), d = getPrimitive(typeUrl, serialized key, class) (no key managers here:
// it refuses).
package h5;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;

public final class j_2 {
    public static final ConcurrentHashMap<Class<?>, h> e = new ConcurrentHashMap<>();

    private j_2() {
    }

    public static Object d(String typeUrl, ByteString serializedKey, Class<?> primitiveClass) throws GeneralSecurityException {
        throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
    }
}
