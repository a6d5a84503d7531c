/*
 * Holds the settings for one connectivity validation run as an immutable value: switches for the
 * DNS, HTTPS and payload stages, the per-try timeout, attempt count and overall time cap, the
 * payload URL, size and timeout, the egress URL with a list of expected egress addresses, and the
 * HTTPS and DNS URLs. Every field is final and set once by the constructor. Equality, hashing and
 * the text form all cover the same fourteen fields in declaration order, so instances built from
 * the same values compare equal and hash alike. withTimeouts derives a copy that differs only in
 * its timing fields and attempt count.
 */
package app.journal;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityValidation {
   public final boolean enabled;
   public final boolean dnsEnabled;
   public final boolean httpsEnabled;
   public final int timeoutMs;
   public final int attempts;
   public final int maxTotalMs;
   public final boolean payloadEnabled;
   public final String payloadUrl;
   public final int payloadBytes;
   public final int payloadTimeoutMs;
   public final String egressUrl;
   public final List<String> expectedEgressIps;
   public final String httpsUrl;
   public final String dnsUrl;

   /**
    * Values are taken positionally in field order, and no range or null checks are made, so a zero
    * or negative timeout or attempt count is stored as given.
    */
   public ConnectivityValidation(boolean enabled, boolean dnsEnabled, boolean httpsEnabled, int timeoutMs, int attempts, int maxTotalMs, boolean payloadEnabled, String payloadUrl, int payloadBytes, int payloadTimeoutMs, String egressUrl, List expectedEgressIps, String httpsUrl, String dnsUrl) {
      super();
      this.enabled = enabled;
      this.dnsEnabled = dnsEnabled;
      this.httpsEnabled = httpsEnabled;
      this.timeoutMs = timeoutMs;
      this.attempts = attempts;
      this.maxTotalMs = maxTotalMs;
      this.payloadEnabled = payloadEnabled;
      this.payloadUrl = payloadUrl;
      this.payloadBytes = payloadBytes;
      this.payloadTimeoutMs = payloadTimeoutMs;
      this.egressUrl = egressUrl;
      // The list reference is stored as passed, so a caller that later changes that list also
      // changes this object's equals and hashCode results.
      this.expectedEgressIps = expectedEgressIps;
      this.httpsUrl = httpsUrl;
      this.dnsUrl = dnsUrl;
   }

   // Copy of the given validation with new timeouts and a single attempt.
   public static ConnectivityValidation withTimeouts(ConnectivityValidation source, int timeoutMs, int maxTotalMs, int payloadTimeoutMs) {
      // Everything except the three timeouts and attempts comes from source, including the same
      // list instance; for a source with attempts 3 and timeoutMs 5000, the arguments (2000, 4000,
      // 3000) give attempts 1, timeoutMs 2000, maxTotalMs 4000 and payloadTimeoutMs 3000.
      return new ConnectivityValidation(source.enabled, source.dnsEnabled, source.httpsEnabled, timeoutMs, 1, maxTotalMs, source.payloadEnabled, source.payloadUrl, source.payloadBytes, payloadTimeoutMs, source.egressUrl, source.expectedEgressIps, source.httpsUrl, source.dnsUrl);
   }

   @Override
   public String toString() {
      // Fields are read into locals and appended in declaration order, giving text such as
      // ConnectivityValidation(enabled=true, dnsEnabled=false, ...); a null URL prints as null
      // rather than failing.
      boolean enabled = this.enabled;
      boolean dnsEnabled = this.dnsEnabled;
      boolean httpsEnabled = this.httpsEnabled;
      int timeoutMs = this.timeoutMs;
      int attempts = this.attempts;
      int maxTotalMs = this.maxTotalMs;
      boolean payloadEnabled = this.payloadEnabled;
      String payloadUrl = this.payloadUrl;
      int payloadBytes = this.payloadBytes;
      int payloadTimeoutMs = this.payloadTimeoutMs;
      String egressUrl = this.egressUrl;
      List expectedEgressIps = this.expectedEgressIps;
      String httpsUrl = this.httpsUrl;
      String dnsUrl = this.dnsUrl;
      StringBuilder builder = new StringBuilder();
      builder.append("ConnectivityValidation(enabled=").append(enabled).append(", dnsEnabled=").append(dnsEnabled).append(", httpsEnabled=").append(httpsEnabled).append(", timeoutMs=").append(timeoutMs).append(", attempts=").append(attempts).append(", maxTotalMs=").append(maxTotalMs).append(", payloadEnabled=").append(payloadEnabled).append(", payloadUrl=").append(payloadUrl).append(", payloadBytes=").append(payloadBytes).append(", payloadTimeoutMs=").append(payloadTimeoutMs).append(", egressUrl=").append(egressUrl).append(", expectedEgressIps=").append(expectedEgressIps).append(", httpsUrl=").append(httpsUrl).append(", dnsUrl=").append(dnsUrl).append(")");
      return builder.toString();
   }

   @Override
   public int hashCode() {
      // The running value is multiplied by 31 before each field's hash is added, wrapping on int
      // overflow; Boolean.hashCode gives 1231 for true and 1237 for false, so an enabled instance
      // starts at 1231.
      int result = Boolean.hashCode(this.enabled);
      result = result * 31 + Boolean.hashCode(this.dnsEnabled);
      result = result * 31 + Boolean.hashCode(this.httpsEnabled);
      result = result * 31 + Integer.hashCode(this.timeoutMs);
      result = result * 31 + Integer.hashCode(this.attempts);
      result = result * 31 + Integer.hashCode(this.maxTotalMs);
      result = result * 31 + Boolean.hashCode(this.payloadEnabled);
      // payloadUrl and egressUrl contribute 0 when null, while expectedEgressIps, httpsUrl and
      // dnsUrl are dereferenced directly, so hashing requires those three to be non-null.
      result = result * 31 + (this.payloadUrl == null ? 0 : this.payloadUrl.hashCode());
      result = result * 31 + Integer.hashCode(this.payloadBytes);
      result = result * 31 + Integer.hashCode(this.payloadTimeoutMs);
      result = result * 31 + (this.egressUrl == null ? 0 : this.egressUrl.hashCode());
      result = result * 31 + this.expectedEgressIps.hashCode();
      result = result * 31 + this.httpsUrl.hashCode();
      return result * 31 + this.dnsUrl.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      // Primitive fields are compared with != and reference fields with Intrinsics.areEqual, which
      // treats two nulls as equal; the same fields feed hashCode, so equal instances always hash
      // alike.
      if (this == other) {
         return true;
      } else if (!(other instanceof ConnectivityValidation)) {
         return false;
      } else {
         ConnectivityValidation that = (ConnectivityValidation)other;
         if (this.enabled != that.enabled) {
            return false;
         } else if (this.dnsEnabled != that.dnsEnabled) {
            return false;
         } else if (this.httpsEnabled != that.httpsEnabled) {
            return false;
         } else if (this.timeoutMs != that.timeoutMs) {
            return false;
         } else if (this.attempts != that.attempts) {
            return false;
         } else if (this.maxTotalMs != that.maxTotalMs) {
            return false;
         } else if (this.payloadEnabled != that.payloadEnabled) {
            return false;
         } else if (!Intrinsics.areEqual(this.payloadUrl, that.payloadUrl)) {
            return false;
         } else if (this.payloadBytes != that.payloadBytes) {
            return false;
         } else if (this.payloadTimeoutMs != that.payloadTimeoutMs) {
            return false;
         } else if (!Intrinsics.areEqual(this.egressUrl, that.egressUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.expectedEgressIps, that.expectedEgressIps)) {
            // Reached when the address lists differ; List equality is element by element in order,
            // so the same addresses in another order make two instances unequal.
            return false;
         } else if (!Intrinsics.areEqual(this.httpsUrl, that.httpsUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.dnsUrl, that.dnsUrl);
         }
      }
   }
}
