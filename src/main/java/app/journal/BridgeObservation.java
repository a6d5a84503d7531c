/*
 * Holds one named observation (a name, a JSON payload and an optional observed event) and gives it
 * value equality over all three fields.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class BridgeObservation {
    public final String name;
    public final JSONObject data;
    public final ObservedEvent observed;

    public BridgeObservation(String name, JSONObject data, ObservedEvent observedEvent) {
        this.name = name;
        this.data = data;
        this.observed = observedEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BridgeObservation)) {
            return false;
        }
        BridgeObservation bridgeObservation = (BridgeObservation) obj;
        return Intrinsics.areEqual(this.name, bridgeObservation.name) && Intrinsics.areEqual(this.data, bridgeObservation.data) && Intrinsics.areEqual(this.observed, bridgeObservation.observed);
    }

    @Override
    public final int hashCode() {
        // The hash folds in name, then data, then observed, each step multiplied by 31; name and
        // data must be non-null here, while a null observed adds 0, in line with equals, which
        // tolerates nulls.
        int hashCode = (this.data.hashCode() + (this.name.hashCode() * 31)) * 31;
        ObservedEvent observedEvent = this.observed;
        return hashCode + (observedEvent == null ? 0 : observedEvent.hashCode());
    }

    @Override
    public final String toString() {
        return "BridgeObservation(name=" + this.name + ", data=" + this.data + ", observed=" + this.observed + ")";
    }
}
