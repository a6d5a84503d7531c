// Stand-in: Play services Preconditions under an obfuscated name; a = checkNotNull(value, message).
package com.google.android.gms.internal.measurement;

public final class g2_2 {
    private g2_2() {
    }

    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
