// Stand-in: Tink's KeyData.KeyMaterialType under an obfuscated name.
package o5;

public enum M_2 {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE, UNRECOGNIZED
}
