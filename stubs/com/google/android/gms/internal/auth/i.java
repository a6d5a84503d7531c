// Stand-in: Tink's Hex.decode under an obfuscated name; c decodes hex, throwing
// IllegalArgumentException for an odd length or a non-hex character.
package com.google.android.gms.internal.auth;

import java.util.HexFormat;

public final class i {
    private i() {
    }

    public static byte[] c(String hex) {
        return HexFormat.of().parseHex(hex);
    }
}
