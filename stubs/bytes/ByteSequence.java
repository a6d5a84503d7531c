// Stand-in: okio.ByteString under another name; only the members called, done with the JDK.
package bytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    private final byte[] data;

    public ByteSequence(byte[] data) {
        this.data = data;
    }

    public ByteSequence digest(String algorithm) {
        try {
            return new ByteSequence(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }
}
