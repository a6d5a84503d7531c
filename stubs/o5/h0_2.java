// Stand-in: Tink's OutputPrefixType under an obfuscated name (ordinals as in Tink).
package o5;

public enum h0_2 {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY, UNRECOGNIZED
}
