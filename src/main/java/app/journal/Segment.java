/*
 * Immutable value that pairs an optional File with a required owner, a build number, a required
 * instance string and a priority flag. SortComparator mode 2 orders Segment values by PrimaryOrder
 * and then by file name.
 */
package app.journal;

import app.support.DataClassHelpers;

import com.margelo.nitro.iap.f_2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class Segment {

    public final File file;

    public final String owner;

    public final int build;

    public final String instance;

    public final boolean priority;

    /**
     * The constructor rejects a null owner or instance, but does not check file.
     */
    public Segment(File file, String owner, int build, String instance, boolean priority) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(instance, "instance");
        this.file = file;
        this.owner = owner;
        this.build = build;
        this.instance = instance;
        this.priority = priority;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Segment)) {
            return false;
        }
        Segment segment = (Segment) other;
        if (!Intrinsics.areEqual(this.file, segment.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.owner, segment.owner)) {
            return false;
        }
        if (this.build != segment.build) {
            return false;
        }
        if (!Intrinsics.areEqual(this.instance, segment.instance)) {
            return false;
        }
        if (this.priority != segment.priority) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds file, owner, build and instance in that order, with a null file counted as 0. The
        // priority hash is added last.
        return Boolean.hashCode(this.priority) + f_2.b(DataClassHelpers.mixInt(this.build, f_2.b((this.file == null ? 0 : this.file.hashCode()) * 31, 31, this.owner), 31), 31, this.instance);
    }

    public String toString() {
        // A null file prints as null.
        return "Segment(file=" + this.file + ", owner=" + this.owner + ", build=" + this.build + ", instance=" + this.instance + ", priority=" + this.priority + ")";
    }
}
