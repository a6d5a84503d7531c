// Stand-in: Tink's CryptoFormat under an obfuscated name; a = RAW_PREFIX (no bytes).
package h5;

public final class b_2 {
    public static final byte[] a = new byte[0];

    private b_2() {
    }
}
