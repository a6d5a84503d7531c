/*
 * Holds one reading of the device's tunnel state, network type, metering, charging and battery
 * level as immutable fields. Two readings compare by value, so a caller can check whether anything
 * changed since the last reading.
 */
package app.relay2;

import java.util.Objects;

/** What the provider's eligibility and heartbeat read of this device: tunnel, network, battery. */
public final class RelayProviderEnvironment {
    public final boolean tunnelConnected;
    public final String networkType;
    public final boolean metered;
    public final boolean charging;
    public final int batteryPercent;

    public RelayProviderEnvironment(boolean tunnelConnected, String networkType, boolean metered, boolean charging, int batteryPercent) {
        this.tunnelConnected = tunnelConnected;
        this.networkType = networkType;
        this.metered = metered;
        this.charging = charging;
        this.batteryPercent = batteryPercent;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RelayProviderEnvironment)) {
            return false;
        }
        RelayProviderEnvironment env = (RelayProviderEnvironment) other;
        // Two readings are equal only when all five fields match, so a single change, such as
        // battery 80 to 79, makes them differ.
        return tunnelConnected == env.tunnelConnected && networkType.equals(env.networkType) && metered == env.metered
                && charging == env.charging && batteryPercent == env.batteryPercent;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal readings always give equal
        // hash codes and work as keys in hash sets and maps.
        return Objects.hash(tunnelConnected, networkType, metered, charging, batteryPercent);
    }

    @Override
    public String toString() {
        return "RelayProviderEnvironment(tunnelConnected=" + tunnelConnected + ", networkType=" + networkType + ", metered=" + metered
                + ", charging=" + charging + ", batteryPercent=" + batteryPercent + ")";
    }
}
