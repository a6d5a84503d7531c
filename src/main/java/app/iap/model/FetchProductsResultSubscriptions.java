/*
 * Wraps a list of subscription results as one kind of FetchProductsResult; equals, hashCode and
 * toString all come from that list, which must not be null for the first two.
 */
package app.iap.model;

import java.util.ArrayList;

public final class FetchProductsResultSubscriptions implements FetchProductsResult {
    /**
     * Keeps the caller's list, not a copy, so edits to it change equality and hash.
     */
    public final ArrayList value;

    public FetchProductsResultSubscriptions(ArrayList arrayList) {
        this.value = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FetchProductsResultSubscriptions)) {
            return false;
        }
        return this.value.equals(((FetchProductsResultSubscriptions) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "FetchProductsResultSubscriptions(value=" + this.value + ")";
    }
}
