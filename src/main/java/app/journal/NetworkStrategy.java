/*
 * Holds one network configuration: IPv6 on or off, a DNS strategy name, an MTU and whether QUIC is
 * blocked. Equality and hashing cover all four fields, and toJson writes them under snake_case
 * keys. The no-argument constructor gives IPv6 on, "dual_stack", MTU 1500 and QUIC not blocked.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.hashing.HashHelpers;

public final class NetworkStrategy {
    public final boolean blockQuic;
    public final String dnsStrategy;
    public final boolean ipv6Enabled;
    public final int mtu;

    public NetworkStrategy() {
        this(true, "dual_stack", 1500, false);
    }

    public NetworkStrategy(boolean ipv6Enabled, String dnsStrategy, int mtu, boolean blockQuic) {
        this.ipv6Enabled = ipv6Enabled;
        this.dnsStrategy = dnsStrategy;
        this.mtu = mtu;
        this.blockQuic = blockQuic;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkStrategy)) {
            return false;
        }
        NetworkStrategy that = (NetworkStrategy) other;
        // dnsStrategy is compared null-safely, so two instances whose strategy is null compare
        // equal here.
        if (this.ipv6Enabled != that.ipv6Enabled || !Intrinsics.areEqual(this.dnsStrategy, that.dnsStrategy)) {
            return false;
        }
        if (this.mtu == that.mtu) {
            return this.blockQuic == that.blockQuic;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, starting from the IPv6 flag and
        // adding the QUIC flag last, so equal instances hash alike.
        int hash = com.margelo.nitro.iap.f_2.b(Boolean.hashCode(this.ipv6Enabled) * 31, 31, this.dnsStrategy);
        return Boolean.hashCode(this.blockQuic) + HashHelpers.mix(this.mtu, hash, 31);
    }

    public final JSONObject toJson() {
        try {
            // put returns the same object, so the four keys chain into one JSONObject. The
            // defaults give ipv6_enabled true, dns_strategy "dual_stack", mtu 1500 and block_quic
            // false, and JSONObject does not fix the key order.
            return new JSONObject().put("ipv6_enabled", this.ipv6Enabled).put("dns_strategy", this.dnsStrategy).put("mtu", this.mtu).put("block_quic", this.blockQuic);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String toString() {
        return "NetworkStrategy(ipv6Enabled=" + this.ipv6Enabled + ", dnsStrategy=" + this.dnsStrategy + ", mtu=" + this.mtu + ", blockQuic=" + this.blockQuic + ')';
    }

    // Rethrows the checked JSON exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
