/*
 * Immutable value that groups a JSON body, an id and a set of ids. Two snapshots are equal only
 * when all three match.
 */
package app.journal;

import com.margelo.nitro.iap.f_2;

import java.util.Set;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class Snapshot {

    public final JSONObject body;

    public final String id;

    public final Set ids;

    /**
     * None of the three values is null-checked. The JSONObject and the Set are kept by reference,
     * so later changes to them show through this snapshot.
     */
    public Snapshot(JSONObject body, String id, Set ids) {
        this.body = body;
        this.id = id;
        this.ids = ids;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Snapshot)) {
            return false;
        }
        Snapshot snapshot = (Snapshot) other;
        if (!Intrinsics.areEqual(this.body, snapshot.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, snapshot.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ids, snapshot.ids)) {
            return false;
        }
        return true;
    }

    /**
     * The hash of ids is added last, after body and id.
     */
    public int hashCode() {
        return this.ids.hashCode() + f_2.b(this.body.hashCode() * 31, 31, this.id);
    }

    public String toString() {
        return "Snapshot(body=" + this.body + ", id=" + this.id + ", ids=" + this.ids + ")";
    }
}
