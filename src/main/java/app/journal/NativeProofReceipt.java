/*
 * Holds the identifiers, digests and per-check outcomes of one proof attempt as an immutable value
 * and renders it as JSON in two shapes. toBaseJson writes a version 1 object with the identity and
 * digest fields. toReportJson re-parses that output and adds derived verdicts: an overall
 * internetValidated flag from isInternetValidated, per-check booleans, egress and payload details
 * and timing. When validationVersion is 2 it also adds the raw check results. equals, hashCode and
 * toString cover all 21 fields, so any added field must go into each of them.
 */
package app.journal;

import com.google.android.gms.internal.measurement.L1_2;
import com.margelo.nitro.iap.f_2;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeProofReceipt {
    public final String runId;
    public final String attemptId;
    public final String serverAttemptId;
    public final String sessionId;
    public final String generation;
    public final String receiptId;
    public final String bindingDigest;
    public final String sourceDigest;
    public final String policyDigest;
    public final String proofDigest;
    public final String expiresAt;
    public final String egressIp;
    public final int payloadBytes;
    public final String payloadSha256;
    public final long totalMs;
    public final int validationVersion;
    public final Integer policyRevision;
    public final String egressResult;
    public final String httpsResult;
    public final String dohResult;
    public final String payloadResult;

    /**
     * Only the eleven checked parameters must be non-null; serverAttemptId, sessionId, receiptId,
     * expiresAt, egressIp, payloadSha256 and policyRevision may be null. The numeric fields are
     * stored without range checks.
     */
    public NativeProofReceipt(String runId, String attemptId, String serverAttemptId, String sessionId,
                              String generation, String receiptId, String bindingDigest, String sourceDigest,
                              String policyDigest, String proofDigest, String expiresAt, String egressIp,
                              int payloadBytes, String payloadSha256, long totalMs, int validationVersion,
                              Integer policyRevision, String egressResult, String httpsResult, String dohResult,
                              String payloadResult) {
        super();
        Intrinsics.checkNotNullParameter(runId, "runId");
        Intrinsics.checkNotNullParameter(attemptId, "attemptId");
        Intrinsics.checkNotNullParameter(generation, "generation");
        Intrinsics.checkNotNullParameter(bindingDigest, "bindingDigest");
        Intrinsics.checkNotNullParameter(sourceDigest, "sourceDigest");
        Intrinsics.checkNotNullParameter(policyDigest, "policyDigest");
        Intrinsics.checkNotNullParameter(proofDigest, "proofDigest");
        Intrinsics.checkNotNullParameter(egressResult, "egressResult");
        Intrinsics.checkNotNullParameter(httpsResult, "httpsResult");
        Intrinsics.checkNotNullParameter(dohResult, "dohResult");
        Intrinsics.checkNotNullParameter(payloadResult, "payloadResult");
        this.runId = runId;
        this.attemptId = attemptId;
        this.serverAttemptId = serverAttemptId;
        this.sessionId = sessionId;
        this.generation = generation;
        this.receiptId = receiptId;
        this.bindingDigest = bindingDigest;
        this.sourceDigest = sourceDigest;
        this.policyDigest = policyDigest;
        this.proofDigest = proofDigest;
        this.expiresAt = expiresAt;
        this.egressIp = egressIp;
        this.payloadBytes = payloadBytes;
        this.payloadSha256 = payloadSha256;
        this.totalMs = totalMs;
        this.validationVersion = validationVersion;
        this.policyRevision = policyRevision;
        this.egressResult = egressResult;
        this.httpsResult = httpsResult;
        this.dohResult = dohResult;
        this.payloadResult = payloadResult;
    }

    public String toBaseJson() throws JSONException {
        // In org.json, putting a null value removes the key, so a null serverAttemptId, sessionId,
        // receiptId or expiresAt is left out of the output rather than written as null.
        JSONObject json = new JSONObject()
                .put("version", 1)
                .put("runId", runId)
                .put("attemptId", attemptId)
                .put("serverAttemptId", serverAttemptId)
                .put("sessionId", sessionId)
                .put("generation", generation)
                .put("receiptId", receiptId)
                .put("bindingDigest", bindingDigest)
                .put("sourceDigest", sourceDigest)
                .put("policyDigest", policyDigest)
                .put("proofDigest", proofDigest)
                .put("expiresAt", expiresAt);

        // Key order in the string follows JSONObject's own ordering, not necessarily the order of
        // the put calls.
        String json2 = json.toString();
        Intrinsics.checkNotNullExpressionValue(json2, "toString(...)");
        return json2;
    }

    /** True when every check result is "ok". */
    public boolean isInternetValidated() {
        // The four outcomes are gathered in a fixed order: egress, HTTPS, DoH, payload.
        String[] strArr = new String[4];
        strArr[0] = this.egressResult;
        strArr[1] = this.httpsResult;
        strArr[2] = this.dohResult;
        strArr[3] = this.payloadResult;
        List items = L1_2.k(strArr);
        boolean z;
        Iterator it;
        if (!items.isEmpty()) {
            it = items.iterator();
            while (it.hasNext()) {
                // The loop returns false at the first result that is not exactly "ok". Matching is
                // case-sensitive, so "OK" fails. For example, egress "ok", https "ok", doh
                // "timeout", payload "ok" gives false once the third element is reached.
                if (!Intrinsics.areEqual((String) it.next(), "ok")) {
                    z = false;
                    return z;
                }
            }
            // Both branches give true, so only a non-"ok" element found by the loop gives false.
            z = true;
        } else {
            z = true;
        }
        return z;
    }

    public String toReportJson() throws JSONException {
        // Parsing the base string carries over version 1 and the identity and digest keys,
        // including the absence of any that were null.
        JSONObject json = new JSONObject(toBaseJson());
        JSONObject put = json
                .put("internetValidated", this.isInternetValidated())
                .put("evidenceKind", "captured_core_socks");
        // egressIp and payloadSha256 are swapped for JSONObject.NULL so the keys appear as
        // explicit nulls, unlike the nullable fields of the base JSON, which are dropped.
        Object egressIp = this.egressIp;
        if (egressIp == null) {
            egressIp = JSONObject.NULL;
        }
        put = put
                .put("egressIp", egressIp)
                .put("httpsOk", Intrinsics.areEqual(this.httpsResult, "ok"))
                .put("dohOk", Intrinsics.areEqual(this.dohResult, "ok"))
                .put("payloadBytes", this.payloadBytes);
        Object payloadSha256 = this.payloadSha256;
        if (payloadSha256 == null) {
            payloadSha256 = JSONObject.NULL;
        }
        put = put
                .put("payloadSha256", payloadSha256)
                .put("totalMs", this.totalMs);
        // Any other version, such as 1, leaves out all six keys below. In version 2 a null
        // policyRevision is still dropped, because a plain null removes the key.
        if (this.validationVersion == 2) {
            // put returns the same JSONObject, so these keys land in the object serialized below
            // even though this chain's result is not reassigned.
            put
                    .put("validationVersion", 2)
                    .put("policyRevision", this.policyRevision)
                    .put("egressResult", this.egressResult)
                    .put("httpsResult", this.httpsResult)
                    .put("dohResult", this.dohResult)
                    .put("payloadResult", this.payloadResult);
        }
        String json2 = put.toString();
        Intrinsics.checkNotNullExpressionValue(json2, "toString(...)");
        return json2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeProofReceipt)) {
            return false;
        }

        NativeProofReceipt other = (NativeProofReceipt) obj;
        if (!Intrinsics.areEqual(this.runId, other.runId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attemptId, other.attemptId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverAttemptId, other.serverAttemptId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionId, other.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.generation, other.generation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.receiptId, other.receiptId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bindingDigest, other.bindingDigest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceDigest, other.sourceDigest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.policyDigest, other.policyDigest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.proofDigest, other.proofDigest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expiresAt, other.expiresAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.egressIp, other.egressIp)) {
            return false;
        }
        if (this.payloadBytes != other.payloadBytes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadSha256, other.payloadSha256)) {
            return false;
        }
        if (this.totalMs != other.totalMs) {
            return false;
        }
        if (this.validationVersion != other.validationVersion) {
            return false;
        }
        if (!Intrinsics.areEqual(this.policyRevision, other.policyRevision)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.egressResult, other.egressResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.httpsResult, other.httpsResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dohResult, other.dohResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.payloadResult, other.payloadResult)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // runId seeds the chain; the constructor guarantees it is non-null, so hashing it cannot
        // fail. Every field that equals compares is folded in with multiplier 31, keeping equal
        // receipts equal in hash.
        int idsHash = f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(f_2.b(this.runId.hashCode() * 31, 31, this.attemptId), 31, this.serverAttemptId), 31, this.sessionId), 31, this.generation), 31, this.receiptId), 31, this.bindingDigest), 31, this.sourceDigest), 31, this.policyDigest), 31, this.proofDigest), 31, this.expiresAt);
        String egressIp = this.egressIp;
        // egressIp, payloadSha256 and policyRevision add 0 when null, matching equals treating two
        // nulls as equal.
        int bytesHash = h0.a_2.f(this.payloadBytes, (idsHash + (egressIp != null ? egressIp.hashCode() : 0)) * 31, 31);
        String payloadSha256 = this.payloadSha256;
        int hash = (bytesHash + (payloadSha256 != null ? payloadSha256.hashCode() : 0)) * 31;
        hash = h0.a_2.j(this.totalMs, hash, 31);
        hash = h0.a_2.f(this.validationVersion, hash, 31);
        Integer policyRevision = this.policyRevision;
        hash = f_2.b(f_2.b(f_2.b((hash + (policyRevision != null ? policyRevision.hashCode() : 0)) * 31, 31, this.egressResult), 31, this.httpsResult), 31, this.dohResult);
        return this.payloadResult.hashCode() + hash;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order with digests and egressIp in full; a null field
        // prints as "null".
        StringBuilder sbStringBuilder = new StringBuilder();
        sbStringBuilder.append("NativeProofReceipt(runId=");
        sbStringBuilder.append(this.runId);
        sbStringBuilder.append(", attemptId=");
        sbStringBuilder.append(this.attemptId);
        sbStringBuilder.append(", serverAttemptId=");
        sbStringBuilder.append(this.serverAttemptId);
        sbStringBuilder.append(", sessionId=");
        sbStringBuilder.append(this.sessionId);
        sbStringBuilder.append(", generation=");
        sbStringBuilder.append(this.generation);
        sbStringBuilder.append(", receiptId=");
        sbStringBuilder.append(this.receiptId);
        sbStringBuilder.append(", bindingDigest=");
        sbStringBuilder.append(this.bindingDigest);
        sbStringBuilder.append(", sourceDigest=");
        sbStringBuilder.append(this.sourceDigest);
        sbStringBuilder.append(", policyDigest=");
        sbStringBuilder.append(this.policyDigest);
        sbStringBuilder.append(", proofDigest=");
        sbStringBuilder.append(this.proofDigest);
        sbStringBuilder.append(", expiresAt=");
        sbStringBuilder.append(this.expiresAt);
        sbStringBuilder.append(", egressIp=");
        sbStringBuilder.append(this.egressIp);
        sbStringBuilder.append(", payloadBytes=");
        sbStringBuilder.append(this.payloadBytes);
        sbStringBuilder.append(", payloadSha256=");
        sbStringBuilder.append(this.payloadSha256);
        sbStringBuilder.append(", totalMs=");
        sbStringBuilder.append(this.totalMs);
        sbStringBuilder.append(", validationVersion=");
        sbStringBuilder.append(this.validationVersion);
        sbStringBuilder.append(", policyRevision=");
        sbStringBuilder.append(this.policyRevision);
        sbStringBuilder.append(", egressResult=");
        sbStringBuilder.append(this.egressResult);
        sbStringBuilder.append(", httpsResult=");
        sbStringBuilder.append(this.httpsResult);
        sbStringBuilder.append(", dohResult=");
        sbStringBuilder.append(this.dohResult);
        return h0.a_2.p(sbStringBuilder, ", payloadResult=", this.payloadResult, ")");
    }
}
