/*
 * Groups a session ticket, a numeric session id and a device id as a value type with field-wise
 * equals, a 31-multiplier hashCode and a readable toString.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

public final class Owner {
    public final SessionResult ticket;
    public final long sessionId;
    public final String deviceId;

    public Owner(SessionResult ticket, long sessionId, String deviceId) {
        // Only deviceId is checked here; hashCode calls ticket.hashCode(), so an Owner used as a
        // hash key needs a non-null ticket.
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.ticket = ticket;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Owner)) {
            return false;
        }
        Owner other = (Owner) o;
        if (!Intrinsics.areEqual(this.ticket, other.ticket)) {
            return false;
        }
        if (this.sessionId != other.sessionId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, other.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines ticket, then sessionId, then deviceId, the same fields equals compares, so
        // equal owners hash alike.
        return this.deviceId.hashCode() + h0.a_2.j(this.sessionId, this.ticket.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Owner(ticket=");
        sb.append(this.ticket);
        sb.append(", sessionId=");
        sb.append(this.sessionId);
        return h0.a_2.p(sb, ", deviceId=", this.deviceId, ")");
    }
}
