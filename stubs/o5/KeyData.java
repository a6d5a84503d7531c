// Stand-in: Tink's KeyData (its obfuscated name is not used): q the key material type, r the type
// url, s the serialized key.
package o5;

import com.google.crypto.tink.shaded.protobuf.ByteString;

public final class KeyData {
    private final M_2 materialType;
    private final String typeUrl;
    private final ByteString value;

    public KeyData(M_2 materialType, String typeUrl, ByteString value) {
        this.materialType = materialType;
        this.typeUrl = typeUrl;
        this.value = value;
    }

    public M_2 q() {
        return materialType;
    }

    public String r() {
        return typeUrl;
    }

    public ByteString s() {
        return value;
    }
}
