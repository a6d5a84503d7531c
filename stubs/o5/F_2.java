// Stand-in: Tink's EncryptedKeyset under an obfuscated name: o the encrypted keyset bytes,
// q = parseFrom (the bytes as they are).
package o5;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class F_2 {
    private final ByteString encryptedKeyset;

    public F_2(ByteString encryptedKeyset) {
        this.encryptedKeyset = encryptedKeyset;
    }

    public static F_2 q(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        if (bytes == null) {
            throw new InvalidProtocolBufferException("no encrypted keyset");
        }
        return new F_2(new ByteString(bytes));
    }

    public ByteString o() {
        return encryptedKeyset;
    }
}
