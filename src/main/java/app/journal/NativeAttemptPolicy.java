/*
 * Holds 21 settings as one immutable value: five URL or name strings for egress, HTTPS, DoH, DNS
 * and payload, plus an expected payload size and SHA-256 string. It also holds an overall timeout
 * and a total cap, four per-stage timeouts, a digest, a version, an optional revision and four
 * mode strings. Only digest is null-checked on construction. Every other argument is stored as
 * passed, and none of the integers is range-checked. equals, hashCode and toString all cover the
 * full 21 fields in declaration order, so two policies are equal only when every field matches.
 */
package app.journal;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAttemptPolicy {
    /**
     * Raw List. equals uses List.equals, so element order matters. hashCode dereferences it
     * directly, so a null here makes hashCode throw NullPointerException.
     */
    public final List expectedEgress;
    public final String egressUrl;
    public final String httpsUrl;
    public final String dohUrl;
    public final String dnsName;
    public final String payloadUrl;
    /**
     * Stored unchecked; nothing in this class ties payloadBytes to payloadSha256 or to payloadUrl.
     */
    public final int payloadBytes;
    public final String payloadSha256;
    /**
     * No relation between timeoutMs, maxTotalMs and the four per-stage timeouts is checked. Any
     * int, including zero or a negative value, is kept as given.
     */
    public final int timeoutMs;
    public final int maxTotalMs;
    /**
     * The only field the constructor null-checks.
     */
    public final String digest;
    public final int version;
    /**
     * Boxed and nullable, unlike version. In equals a null matches only null, and in hashCode it
     * adds 0. So a revision of 0 and a null revision make two policies unequal even though both
     * add the same amount to the hash.
     */
    public final Integer policyRevision;
    /**
     * The four mode strings are free text with no validation. equals compares each one
     * null-safely.
     */
    public final String egressMode;
    public final String httpsMode;
    public final String dohMode;
    public final String payloadMode;
    public final int egressTimeoutMs;
    public final int httpsTimeoutMs;
    public final int dohTimeoutMs;
    public final int payloadTimeoutMs;

    /**
     * Arguments follow field declaration order.
     */
    public NativeAttemptPolicy(List expectedEgress, String egressUrl, String httpsUrl, String dohUrl, String dnsName, String payloadUrl, int payloadBytes, String payloadSha256, int timeoutMs, int maxTotalMs, String digest, int version, Integer policyRevision, String egressMode, String httpsMode, String dohMode, String payloadMode, int egressTimeoutMs, int httpsTimeoutMs, int dohTimeoutMs, int payloadTimeoutMs) {
        // Throws before any field is assigned when digest is null. All other reference arguments
        // may be null.
        Intrinsics.checkNotNullParameter(digest, "digest");
        this.expectedEgress = expectedEgress;
        this.egressUrl = egressUrl;
        this.httpsUrl = httpsUrl;
        this.dohUrl = dohUrl;
        this.dnsName = dnsName;
        this.payloadUrl = payloadUrl;
        this.payloadBytes = payloadBytes;
        this.payloadSha256 = payloadSha256;
        this.timeoutMs = timeoutMs;
        this.maxTotalMs = maxTotalMs;
        this.digest = digest;
        this.version = version;
        this.policyRevision = policyRevision;
        this.egressMode = egressMode;
        this.httpsMode = httpsMode;
        this.dohMode = dohMode;
        this.payloadMode = payloadMode;
        this.egressTimeoutMs = egressTimeoutMs;
        this.httpsTimeoutMs = httpsTimeoutMs;
        this.dohTimeoutMs = dohTimeoutMs;
        this.payloadTimeoutMs = payloadTimeoutMs;
    }

    /**
     * Compares in declaration order and stops at the first mismatch. The final payloadTimeoutMs
     * test is returned directly.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeAttemptPolicy)) {
            return false;
        }
        NativeAttemptPolicy nativeAttemptPolicy = (NativeAttemptPolicy) obj;
        if (!Intrinsics.areEqual(this.expectedEgress, nativeAttemptPolicy.expectedEgress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.egressUrl, nativeAttemptPolicy.egressUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.httpsUrl, nativeAttemptPolicy.httpsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dohUrl, nativeAttemptPolicy.dohUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dnsName, nativeAttemptPolicy.dnsName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadUrl, nativeAttemptPolicy.payloadUrl)) {
            return false;
        }
        if (this.payloadBytes != nativeAttemptPolicy.payloadBytes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadSha256, nativeAttemptPolicy.payloadSha256)) {
            return false;
        }
        if (this.timeoutMs != nativeAttemptPolicy.timeoutMs) {
            return false;
        }
        if (this.maxTotalMs != nativeAttemptPolicy.maxTotalMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.digest, nativeAttemptPolicy.digest)) {
            return false;
        }
        if (this.version != nativeAttemptPolicy.version) {
            return false;
        }
        if (!Intrinsics.areEqual(this.policyRevision, nativeAttemptPolicy.policyRevision)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.egressMode, nativeAttemptPolicy.egressMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.httpsMode, nativeAttemptPolicy.httpsMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dohMode, nativeAttemptPolicy.dohMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadMode, nativeAttemptPolicy.payloadMode)) {
            return false;
        }
        if (this.egressTimeoutMs != nativeAttemptPolicy.egressTimeoutMs) {
            return false;
        }
        if (this.httpsTimeoutMs != nativeAttemptPolicy.httpsTimeoutMs) {
            return false;
        }
        if (this.dohTimeoutMs != nativeAttemptPolicy.dohTimeoutMs) {
            return false;
        }
        return this.payloadTimeoutMs == nativeAttemptPolicy.payloadTimeoutMs;
    }

    @Override
    public final int hashCode() {
        // Starts from expectedEgress.hashCode() * 31 and folds in each later field in declaration
        // order. policyRevision adds 0 when null. Every field that equals compares contributes, so
        // equal policies produce equal hashes.
        int g = com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(this.expectedEgress.hashCode() * 31, 31, this.egressUrl), 31, this.httpsUrl), 31, this.dohUrl), 31, this.dnsName), 31, this.payloadUrl);
        int b = com.margelo.nitro.iap.f_2.b(h0.a_2.f(this.payloadBytes, g, 31), 31, this.payloadSha256);
        int a = h0.a_2.f(this.maxTotalMs, h0.a_2.f(this.timeoutMs, b, 31), 31);
        int a2 = h0.a_2.f(this.version, com.margelo.nitro.iap.f_2.b(a, 31, this.digest), 31);
        Integer num = this.policyRevision;
        return Integer.hashCode(this.payloadTimeoutMs) + h0.a_2.f(this.dohTimeoutMs, h0.a_2.f(this.httpsTimeoutMs, h0.a_2.f(this.egressTimeoutMs, com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b(com.margelo.nitro.iap.f_2.b((a2 + (num == null ? 0 : num.hashCode())) * 31, 31, this.egressMode), 31, this.httpsMode), 31, this.dohMode), 31, this.payloadMode), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Lists all 21 fields with labels in declaration order. Values appended directly through
        // StringBuilder.append print null as the text null.
        StringBuilder sb = new StringBuilder("NativeAttemptPolicy(expectedEgress=");
        sb.append(this.expectedEgress);
        sb.append(", egressUrl=");
        sb.append(this.egressUrl);
        sb.append(", httpsUrl=");
        com.margelo.nitro.iap.f_2.p(sb, this.httpsUrl, ", dohUrl=", this.dohUrl, ", dnsName=");
        com.margelo.nitro.iap.f_2.p(sb, this.dnsName, ", payloadUrl=", this.payloadUrl, ", payloadBytes=");
        sb.append(this.payloadBytes);
        sb.append(", payloadSha256=");
        sb.append(this.payloadSha256);
        sb.append(", timeoutMs=");
        sb.append(this.timeoutMs);
        sb.append(", maxTotalMs=");
        sb.append(this.maxTotalMs);
        sb.append(", digest=");
        sb.append(this.digest);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", policyRevision=");
        sb.append(this.policyRevision);
        sb.append(", egressMode=");
        sb.append(this.egressMode);
        sb.append(", httpsMode=");
        com.margelo.nitro.iap.f_2.p(sb, this.httpsMode, ", dohMode=", this.dohMode, ", payloadMode=");
        sb.append(this.payloadMode);
        sb.append(", egressTimeoutMs=");
        sb.append(this.egressTimeoutMs);
        sb.append(", httpsTimeoutMs=");
        sb.append(this.httpsTimeoutMs);
        sb.append(", dohTimeoutMs=");
        sb.append(this.dohTimeoutMs);
        sb.append(", payloadTimeoutMs=");
        sb.append(this.payloadTimeoutMs);
        sb.append(")");
        return sb.toString();
    }
}
