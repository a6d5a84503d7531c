/*
 * Holds one gateway grant: purpose, lease token, endpoint, certificate digest, expiry in epoch
 * seconds, pair id and runtime identity. Two grants are equal when all seven fields are equal.
 */
package app.relay2;

import kotlin.jvm.internal.Intrinsics;

public final class RelayGatewayGrant {
    public final String certificateSha256;
    public final String endpoint;
    public final long expiresAtEpochSeconds;
    public final String leaseToken;
    public final String pairId;
    public final String purpose;
    public final String runtimeIdentity;

    public RelayGatewayGrant(String purpose, String leaseToken, String endpoint, String certificateSha256, long expiresAtEpochSeconds, String pairId, String runtimeIdentity) {
        this.purpose = purpose;
        this.leaseToken = leaseToken;
        this.endpoint = endpoint;
        this.certificateSha256 = certificateSha256;
        this.expiresAtEpochSeconds = expiresAtEpochSeconds;
        this.pairId = pairId;
        this.runtimeIdentity = runtimeIdentity;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayGatewayGrant)) {
            return false;
        }
        RelayGatewayGrant two = (RelayGatewayGrant) other;
        // The strings are compared with null-safe equality and the expiry as a primitive. The
        // first mismatch returns false.
        if (!Intrinsics.areEqual(this.purpose, two.purpose)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leaseToken, two.leaseToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.endpoint, two.endpoint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.certificateSha256, two.certificateSha256)) {
            return false;
        }
        if (this.expiresAtEpochSeconds != two.expiresAtEpochSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pairId, two.pairId)) {
            return false;
        }
        return Intrinsics.areEqual(this.runtimeIdentity, two.runtimeIdentity);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash. purpose, leaseToken, endpoint and certificateSha256
        // are called directly, so a null in any of them throws NullPointerException here. A null
        // pairId or runtimeIdentity adds 0.
        int result = this.purpose.hashCode() * 31;
        result = (result + this.leaseToken.hashCode()) * 31;
        result = (result + this.endpoint.hashCode()) * 31;
        result = (result + this.certificateSha256.hashCode()) * 31;
        long expires = this.expiresAtEpochSeconds;
        String pairIdValue = this.pairId;
        // The expiry is folded to an int by XOR of its high and low 32 bits, the same as
        // Long.hashCode. For example, 4294967297 (2^32 + 1) XOR 1 gives 4294967296, which casts to
        // 0.
        int withPairId = (((result + ((int) (expires ^ (expires >>> 32)))) * 31) + (pairIdValue == null ? 0 : pairIdValue.hashCode())) * 31;
        String identity = this.runtimeIdentity;
        return withPairId + (identity != null ? identity.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text lists every field, the lease token and certificate digest included, in
        // constructor order.
        StringBuilder sb = new StringBuilder("RelayGatewayGrant(purpose=");
        sb.append(this.purpose);
        sb.append(", leaseToken=");
        sb.append(this.leaseToken);
        sb.append(", endpoint=");
        sb.append(this.endpoint);
        sb.append(", certificateSha256=");
        sb.append(this.certificateSha256);
        sb.append(", expiresAtEpochSeconds=");
        sb.append(this.expiresAtEpochSeconds);
        sb.append(", pairId=");
        sb.append(this.pairId);
        sb.append(", runtimeIdentity=");
        sb.append(this.runtimeIdentity);
        sb.append(")");
        return sb.toString();
    }
}
