// Stand-in: Tink's PrimitiveSet.Prefix under an obfuscated name: a key prefix compared by its bytes.
package h5;

import java.util.Arrays;

public final class g_2 implements Comparable<g_2> {
    private final byte[] prefix;

    public g_2(byte[] prefix) {
        this.prefix = Arrays.copyOf(prefix, prefix.length);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(prefix);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && Arrays.equals(prefix, ((g_2) other).prefix);
    }

    @Override
    public int compareTo(g_2 other) {
        return Arrays.compareUnsigned(prefix, other.prefix);
    }
}
