/*
 * Value object bundling a relay recipient config, a tunnel name and the list of application
 * package names allowed through the tunnel, with equality over all three fields.
 */
package app.journal;

import app.relay2.RelayRecipientConfig;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RelayConnectRequest {
    public final RelayRecipientConfig config;
    public final String tunnelName;
    /**
     * The list is kept by reference, so later changes by whoever holds it show up in equals,
     * hashCode and toString.
     */
    public final List allowedApplicationPackageNames;

    public RelayConnectRequest(RelayRecipientConfig config, String tunnelName, List allowedApplicationPackageNames) {
        this.config = config;
        this.tunnelName = tunnelName;
        this.allowedApplicationPackageNames = allowedApplicationPackageNames;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelayConnectRequest)) {
            return false;
        }
        RelayConnectRequest that = (RelayConnectRequest) other;
        if (!Intrinsics.areEqual(config, that.config)) {
            return false;
        }
        if (!Intrinsics.areEqual(tunnelName, that.tunnelName)) {
            return false;
        }
        if (!Intrinsics.areEqual(allowedApplicationPackageNames, that.allowedApplicationPackageNames)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The config hash times 31, the number 31 and the tunnel name go to f_2.b, and the list's
        // hash is added to its result; config and the list must be non-null here, although equals
        // tolerates nulls.
        int hash = com.margelo.nitro.iap.f_2.b(config.hashCode() * 31, 31, tunnelName);
        return allowedApplicationPackageNames.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "RelayConnectRequest(config=" + config + ", tunnelName=" + tunnelName
                + ", allowedApplicationPackageNames=" + allowedApplicationPackageNames + ")";
    }
}
