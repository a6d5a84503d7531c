// Stand-in: Tink's Keyset.Key under an obfuscated name: q key data, r key id, s output prefix type,
// t status, u hasKeyData.
package o5;

public final class V_2 {
    private final KeyData keyData;
    private final int keyId;
    private final h0_2 prefixType;
    private final O status;

    public V_2(KeyData keyData, int keyId, h0_2 prefixType, O status) {
        this.keyData = keyData;
        this.keyId = keyId;
        this.prefixType = prefixType;
        this.status = status;
    }

    public KeyData q() {
        return keyData;
    }

    public int r() {
        return keyId;
    }

    public h0_2 s() {
        return prefixType;
    }

    public O t() {
        return status;
    }

    public boolean u() {
        return keyData != null;
    }
}
