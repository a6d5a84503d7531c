/*
 * Immutable value holding the nine settings for one tunnel connection, with Kotlin data-class
 * equality, hashing and printing over all nine fields. New variants are built from an existing
 * instance through create or copy$default. Both take unchanged fields from the base and replace
 * only the fields whose mask bit is clear. The primary constructor stores whatever it is given.
 * copy$default null-checks the required fields before it builds anything.
 */
package app.journal;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectPayload {
    public final String configJson;
    public final String tunnelName;
    /**
     * Nullable. equals treats two nulls as equal, and hashCode counts a null as 0.
     */
    public final Long expiresAtMs;
    /**
     * Nullable, handled like expiresAtMs in equals and hashCode.
     */
    public final SessionHealth sessionHealth;
    public final NetworkStrategy networkStrategy;
    public final ConnectivityValidation connectivityValidation;
    /**
     * Primitive, compared with != in equals. Neither create nor copy$default can change it; both
     * always carry it over from the base.
     */
    public final int validationSocksPort;
    /**
     * Raw List. equals uses List.equals, so both order and elements matter: [a, b] and [b, a] are
     * unequal. hashCode calls its hashCode directly, so it must be non-null there.
     */
    public final List allowedApplicationPackageNames;
    /**
     * Nullable like expiresAtMs. It can be replaced only through copy$default, bit 256.
     */
    public final RelayProofAuth relayProofAuth;

    /**
     * Kotlin's copy with defaults: a field whose bit is set in mask keeps the base's value. The one
     * caller (SwitchRunnable, mask 383) replaces only the allowed applications (bit 7).
     */
    public static ConnectPayload create(ConnectPayload base, Object unused, Object unused2, List allowedApplicationPackageNames, Object unused3, int mask) {
        // Only bit 128 is tested. Every other field, configJson included, comes from base whatever
        // the mask holds. Example: 383 = 256 + 127 has bit 128 clear, so the new list is used. A
        // mask of 128 would return a copy equal to base field for field.
        return new ConnectPayload(base.configJson, base.tunnelName, base.expiresAtMs, base.sessionHealth, base.networkStrategy,
                base.connectivityValidation, base.validationSocksPort,
                (mask & 128) != 0 ? base.allowedApplicationPackageNames : allowedApplicationPackageNames, base.relayProofAuth);
    }

    /**
     * Assigns the arguments as given with no null checks, so a null here shows up only later; for
     * example, a null configJson makes hashCode throw NullPointerException.
     */
    public ConnectPayload(String configJson, String tunnelName, Long expiresAtMs, SessionHealth sessionHealth, NetworkStrategy networkStrategy, ConnectivityValidation connectivityValidation, int validationSocksPort, List allowedApplicationPackageNames, RelayProofAuth relayProofAuth) {
        this.configJson = configJson;
        this.tunnelName = tunnelName;
        this.expiresAtMs = expiresAtMs;
        this.sessionHealth = sessionHealth;
        this.networkStrategy = networkStrategy;
        this.connectivityValidation = connectivityValidation;
        this.validationSocksPort = validationSocksPort;
        this.allowedApplicationPackageNames = allowedApplicationPackageNames;
        this.relayProofAuth = relayProofAuth;
    }

    /**
     * Four fields can be replaced, each chosen by its own bit: 1 configJson, 32
     * connectivityValidation, 128 allowedApplicationPackageNames, 256 relayProofAuth. A set bit
     * keeps the source's value, and all other fields always come from the source. Example: with i
     * = 1 | 256, list L and validation V, the result has the source's configJson and
     * relayProofAuth plus V and L.
     */
    public static ConnectPayload copy$default(ConnectPayload connectPayload, String str, ConnectivityValidation connectivityValidation, List list, RelayProofAuth relayProofAuth, int i) {
        if ((i & 1) != 0) {
            str = connectPayload.configJson;
        }
        String str2 = str;
        String str3 = connectPayload.tunnelName;
        Long l = connectPayload.expiresAtMs;
        SessionHealth sessionHealth = connectPayload.sessionHealth;
        NetworkStrategy networkStrategy = connectPayload.networkStrategy;
        ConnectivityValidation connectivityValidation2 = (i & 32) != 0 ? connectPayload.connectivityValidation : connectivityValidation;
        int i2 = connectPayload.validationSocksPort;
        List list2 = (i & 128) != 0 ? connectPayload.allowedApplicationPackageNames : list;
        RelayProofAuth relayProofAuth2 = (i & 256) != 0 ? connectPayload.relayProofAuth : relayProofAuth;
        // The checks run after each value is chosen, so a null taken from the source fails just
        // like a null argument, and no instance is built. expiresAtMs, sessionHealth and
        // relayProofAuth are allowed to be null.
        Intrinsics.checkNotNullParameter(str2, "configJson");
        Intrinsics.checkNotNullParameter(str3, "tunnelName");
        Intrinsics.checkNotNullParameter(networkStrategy, "networkStrategy");
        Intrinsics.checkNotNullParameter(connectivityValidation2, "connectivityValidation");
        Intrinsics.checkNotNullParameter(list2, "allowedApplicationPackageNames");
        return new ConnectPayload(str2, str3, l, sessionHealth, networkStrategy, connectivityValidation2, i2, list2, relayProofAuth2);
    }

    /**
     * Compares the fields in declaration order and returns false at the first difference.
     * Reference fields use null-safe equality, and validationSocksPort is compared by value.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectPayload)) {
            return false;
        }
        ConnectPayload connectPayload = (ConnectPayload) obj;
        if (!Intrinsics.areEqual(this.configJson, connectPayload.configJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tunnelName, connectPayload.tunnelName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expiresAtMs, connectPayload.expiresAtMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sessionHealth, connectPayload.sessionHealth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.networkStrategy, connectPayload.networkStrategy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.connectivityValidation, connectPayload.connectivityValidation)) {
            return false;
        }
        if (this.validationSocksPort != connectPayload.validationSocksPort) {
            return false;
        }
        if (!Intrinsics.areEqual(this.allowedApplicationPackageNames, connectPayload.allowedApplicationPackageNames)) {
            return false;
        }
        return Intrinsics.areEqual(this.relayProofAuth, connectPayload.relayProofAuth);
    }

    @Override
    public final int hashCode() {
        // configJson, networkStrategy, connectivityValidation and the list have hashCode called on
        // them directly, so they must be non-null here. The three nullable fields add 0 when null.
        // Every field that equals compares feeds in, so equal payloads hash equally.
        int b = com.margelo.nitro.iap.f_2.b(this.configJson.hashCode() * 31, 31, this.tunnelName);
        Long l = this.expiresAtMs;
        int hashCode = (b + (l == null ? 0 : l.hashCode())) * 31;
        SessionHealth sessionHealth = this.sessionHealth;
        int hashCode2 = (hashCode + (sessionHealth == null ? 0 : sessionHealth.hashCode())) * 31;
        int hashCode3 = (this.networkStrategy.hashCode() + hashCode2) * 31;
        int hashCode4 = (this.connectivityValidation.hashCode() + hashCode3) * 31;
        int f = h0.a_2.f(this.validationSocksPort, hashCode4, 31);
        int hashCode5 = (this.allowedApplicationPackageNames.hashCode() + f) * 31;
        RelayProofAuth relayProofAuth = this.relayProofAuth;
        return hashCode5 + (relayProofAuth != null ? relayProofAuth.hashCode() : 0);
    }

    /**
     * Writes all nine fields with labels in declaration order. Null values appended through
     * StringBuilder.append print as the text null.
     */
    @Override
    public final String toString() {
        StringBuilder k = com.margelo.nitro.iap.f_2.k("ConnectPayload(configJson=", this.configJson, ", tunnelName=", this.tunnelName, ", expiresAtMs=");
        k.append(this.expiresAtMs);
        k.append(", sessionHealth=");
        k.append(this.sessionHealth);
        k.append(", networkStrategy=");
        k.append(this.networkStrategy);
        k.append(", connectivityValidation=");
        k.append(this.connectivityValidation);
        k.append(", validationSocksPort=");
        k.append(this.validationSocksPort);
        k.append(", allowedApplicationPackageNames=");
        k.append(this.allowedApplicationPackageNames);
        k.append(", relayProofAuth=");
        k.append(this.relayProofAuth);
        k.append(")");
        return k.toString();
    }
}
