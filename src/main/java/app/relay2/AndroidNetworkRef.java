/*
 * Wraps an Android Network and records its handle at construction. Equality, hash and text use the
 * network alone, so the stored handle never affects matching.
 */
package app.relay2;

import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidNetworkRef {
    public AndroidNetworkRef(Network network) {
        this.network = network;
        // The network is dereferenced here, so a null argument fails in the constructor.
        this.networkHandle = network.getNetworkHandle();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AndroidNetworkRef)) {
            return false;
        }
        return Intrinsics.areEqual(this.network, ((AndroidNetworkRef) other).network);
    }

    @Override
    public final int hashCode() {
        return this.network.hashCode();
    }

    @Override
    public final String toString() {
        return "AndroidNetworkRef(network=" + this.network + ")";
    }

    public final Network network;
    public final long networkHandle;
}
