/*
 * Pairs an HTTP status code with a response body string as an immutable value with field-wise
 * equality.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResponse {
   public final int statusCode;
   public final String body;

   public HttpResponse(int statusCode, String body) {
      super();
      this.statusCode = statusCode;
      this.body = body;
   }

   @Override
   public String toString() {
      int statusCode = this.statusCode;
      String body = this.body;
      StringBuilder builder = new StringBuilder();
      builder.append("HttpResponse(statusCode=").append(statusCode).append(", body=").append(body).append(")");
      return builder.toString();
   }

   @Override
   public int hashCode() {
      int result = Integer.hashCode(this.statusCode);
      // body is dereferenced directly, so hashing requires a non-null body, whereas equals
      // compares it with the null-safe areEqual.
      result = result * 31 + this.body.hashCode();
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HttpResponse)) {
         return false;
      } else {
         HttpResponse that = (HttpResponse)other;
         if (this.statusCode != that.statusCode) {
            return false;
         } else {
            return Intrinsics.areEqual(this.body, that.body);
         }
      }
   }
}
