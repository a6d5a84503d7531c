/*
 * Pairs a React Native Promise with a purchases array that each instance creates for itself, and
 * gives the pair value-style equals, hashCode and toString over both fields.
 */
package app.journal;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;

public final class PurchaseUpdatesAccumulator {
    public final Promise promise;
    public final WritableArray purchases;

    public PurchaseUpdatesAccumulator(Promise promise) {
        // The array is always freshly created here; the caller supplies only the promise.
        WritableArray purchases = Arguments.createArray();
        j7.h.f(promise, "promise");
        j7.h.f(purchases, "purchases");

        this.promise = promise;
        this.purchases = purchases;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseUpdatesAccumulator)) {
            return false;
        }
        PurchaseUpdatesAccumulator purchaseUpdatesAccumulator = (PurchaseUpdatesAccumulator) obj;
        if (!j7.h.b(this.promise, purchaseUpdatesAccumulator.promise)) {
            return false;
        }
        if (!j7.h.b(this.purchases, purchaseUpdatesAccumulator.purchases)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields equals compares: 31 times the promise hash plus the purchases
        // hash.
        return this.purchases.hashCode() + (this.promise.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "PurchaseUpdatesAccumulator(promise=" + this.promise + ", purchases=" + this.purchases + ")";
    }
}
