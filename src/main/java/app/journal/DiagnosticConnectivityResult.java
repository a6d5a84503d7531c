/*
 * Records the outcome of one connectivity diagnostic as an immutable value: an overall success
 * flag with the stage that failed, the observed egress address and whether it matched, per-stage
 * results and timings for HTTPS, DNS and payload, the total elapsed time, and an error code and
 * message. The per-stage times are boxed Longs and httpsStatus is a boxed Integer, so each can be
 * null regardless of the matching ok flag. equals, hashCode and toString cover all sixteen fields
 * in declaration order and agree with each other.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticConnectivityResult {
   public final boolean success;
   public final String failureStage;
   public final String egressIp;
   public final boolean egressMatched;
   public final Long egressMs;
   public final boolean httpsOk;
   public final Integer httpsStatus;
   public final Long httpsMs;
   public final boolean dnsOk;
   public final Long dnsMs;
   public final boolean payloadOk;
   public final int payloadBytes;
   public final Long payloadMs;
   /**
    * A primitive long, so unlike the per-stage times it is always present and cannot be null.
    */
   public final long totalMs;
   public final String errorCode;
   public final String errorMessage;

   /**
    * No cross-field checks are made: success may be true alongside a non-null failureStage, and
    * payloadBytes is stored as given even when payloadOk is false.
    */
   public DiagnosticConnectivityResult(boolean success, String failureStage, String egressIp, boolean egressMatched, Long egressMs, boolean httpsOk, Integer httpsStatus, Long httpsMs, boolean dnsOk, Long dnsMs, boolean payloadOk, int payloadBytes, Long payloadMs, long totalMs, String errorCode, String errorMessage) {
      super();
      this.success = success;
      this.failureStage = failureStage;
      this.egressIp = egressIp;
      this.egressMatched = egressMatched;
      this.egressMs = egressMs;
      this.httpsOk = httpsOk;
      this.httpsStatus = httpsStatus;
      this.httpsMs = httpsMs;
      this.dnsOk = dnsOk;
      this.dnsMs = dnsMs;
      this.payloadOk = payloadOk;
      this.payloadBytes = payloadBytes;
      this.payloadMs = payloadMs;
      this.totalMs = totalMs;
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DiagnosticConnectivityResult)) {
         return false;
      } else {
         DiagnosticConnectivityResult that = (DiagnosticConnectivityResult)other;
         if (this.success != that.success) {
            return false;
         } else if (!Intrinsics.areEqual(this.failureStage, that.failureStage)) {
            return false;
         } else if (!Intrinsics.areEqual(this.egressIp, that.egressIp)) {
            return false;
         } else if (this.egressMatched != that.egressMatched) {
            return false;
         } else if (!Intrinsics.areEqual(this.egressMs, that.egressMs)) {
            // Reached when egressMs differs by value; the boxed Long and Integer fields go through
            // areEqual rather than !=, because != on two Long objects compares identity and could
            // treat two separate 1500 values as different.
            return false;
         } else if (this.httpsOk != that.httpsOk) {
            return false;
         } else if (!Intrinsics.areEqual(this.httpsStatus, that.httpsStatus)) {
            return false;
         } else if (!Intrinsics.areEqual(this.httpsMs, that.httpsMs)) {
            return false;
         } else if (this.dnsOk != that.dnsOk) {
            return false;
         } else if (!Intrinsics.areEqual(this.dnsMs, that.dnsMs)) {
            return false;
         } else if (this.payloadOk != that.payloadOk) {
            return false;
         } else if (this.payloadBytes != that.payloadBytes) {
            return false;
         } else if (!Intrinsics.areEqual(this.payloadMs, that.payloadMs)) {
            return false;
         } else if (this.totalMs != that.totalMs) {
            return false;
         } else if (!Intrinsics.areEqual(this.errorCode, that.errorCode)) {
            return false;
         } else {
            // Reaching this point means all fifteen earlier fields matched, so errorMessage alone
            // decides the result.
            return Intrinsics.areEqual(this.errorMessage, that.errorMessage);
         }
      }
   }

   @Override
   public int hashCode() {
      // Every reference field contributes 0 when null, so any mix of absent stages hashes without
      // error; Long.hashCode on totalMs folds the high 32 bits into the low ones, so a totalMs of
      // 2500 adds 2500.
      int result = Boolean.hashCode(this.success);
      result = result * 31 + (this.failureStage == null ? 0 : this.failureStage.hashCode());
      result = result * 31 + (this.egressIp == null ? 0 : this.egressIp.hashCode());
      result = result * 31 + Boolean.hashCode(this.egressMatched);
      result = result * 31 + (this.egressMs == null ? 0 : this.egressMs.hashCode());
      result = result * 31 + Boolean.hashCode(this.httpsOk);
      result = result * 31 + (this.httpsStatus == null ? 0 : this.httpsStatus.hashCode());
      result = result * 31 + (this.httpsMs == null ? 0 : this.httpsMs.hashCode());
      result = result * 31 + Boolean.hashCode(this.dnsOk);
      result = result * 31 + (this.dnsMs == null ? 0 : this.dnsMs.hashCode());
      result = result * 31 + Boolean.hashCode(this.payloadOk);
      result = result * 31 + Integer.hashCode(this.payloadBytes);
      result = result * 31 + (this.payloadMs == null ? 0 : this.payloadMs.hashCode());
      result = result * 31 + Long.hashCode(this.totalMs);
      result = result * 31 + (this.errorCode == null ? 0 : this.errorCode.hashCode());
      return result * 31 + (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
   }

   @Override
   public String toString() {
      // Produces text like DiagnosticConnectivityResult(success=true, failureStage=null, ...),
      // where any null boxed field prints as null.
      StringBuilder builder = new StringBuilder("DiagnosticConnectivityResult(success=");
      builder.append(this.success);
      builder.append(", failureStage=");
      builder.append(this.failureStage);
      builder.append(", egressIp=");
      builder.append(this.egressIp);
      builder.append(", egressMatched=");
      builder.append(this.egressMatched);
      builder.append(", egressMs=");
      builder.append(this.egressMs);
      builder.append(", httpsOk=");
      builder.append(this.httpsOk);
      builder.append(", httpsStatus=");
      builder.append(this.httpsStatus);
      builder.append(", httpsMs=");
      builder.append(this.httpsMs);
      builder.append(", dnsOk=");
      builder.append(this.dnsOk);
      builder.append(", dnsMs=");
      builder.append(this.dnsMs);
      builder.append(", payloadOk=");
      builder.append(this.payloadOk);
      builder.append(", payloadBytes=");
      builder.append(this.payloadBytes);
      builder.append(", payloadMs=");
      builder.append(this.payloadMs);
      builder.append(", totalMs=");
      builder.append(this.totalMs);
      builder.append(", errorCode=");
      builder.append(this.errorCode);
      builder.append(", errorMessage=");
      builder.append(this.errorMessage);
      return builder.append(")").toString();
   }
}
