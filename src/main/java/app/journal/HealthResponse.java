/*
 * Pairs an integer status with a raw byte body as a value object.
 */
package app.journal;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class HealthResponse {
    public final int status;
    public final byte[] body;

    public HealthResponse(byte[] body, int status) {
        this.status = status;
        this.body = body;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HealthResponse)) {
            return false;
        }
        HealthResponse other = (HealthResponse) obj;
        if (this.status != other.status) {
            return false;
        }
        // For arrays, Intrinsics.areEqual falls back to Object.equals, which compares identity, so
        // equal bytes in different arrays compare unequal.
        if (!Intrinsics.areEqual(this.body, other.body)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Content-based Arrays.hashCode still agrees with identity equality; a null body hashes as
        // 0.
        return Arrays.hashCode(this.body) + (Integer.hashCode(this.status) * 31);
    }

    @Override
    public String toString() {
        // For status 200 and body {1, 2}, this yields "NativeProofResponse(status=200, body=[1,
        // 2])".
        String string = Arrays.toString(this.body);
        StringBuilder sbP = new StringBuilder("NativeProofResponse(status=");
        sbP.append(this.status);
        sbP.append(", body=");
        sbP.append(string);
        sbP.append(")");
        return sbP.toString();
    }
}
