/*
 * Holds an HTTP status code and response body as a value; two responses are equal when both the
 * code and the body match.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class HealthHttpResponse {
    public final int statusCode;
    public final String body;

    public HealthHttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HealthHttpResponse)) {
            return false;
        }
        HealthHttpResponse that = (HealthHttpResponse) other;
        if (statusCode != that.statusCode) {
            return false;
        }
        if (!Intrinsics.areEqual(body, that.body)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so status 200 contributes 6200 before the body
        // hash is added; a null body throws NullPointerException here although equals accepts it.
        int i = Integer.hashCode(statusCode) * 31;
        return body.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "HealthHttpResponse(statusCode=" + statusCode + ", body=" + body + ")";
    }
}
