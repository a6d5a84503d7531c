/*
 * A read-only list that works in one of two modes, fixed by the constructor. In mode 0 it passes
 * reads through to a wrapped List and iterates with ListViewIterator. In mode 1 it exposes the
 * groups of a regex Matcher held in a MatchHolder, where index 0 is the whole match. The search
 * methods check the element type before delegating to the base list.
 */
package app.relay4;

import kotlin.jvm.internal.Intrinsics;

import matching.MatchHolder;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public final class ListView extends BaseList {

    // 0: view over a delegate list, 1: groups of a regex match
    public final int kind;

    /**
     * Holds either the delegate List or the MatchHolder. Each access casts it according to kind,
     * so kind and this field must stay paired.
     */
    public final Object matcher;

    public ListView(MatchHolder matcher) {
        super(0);
        this.kind = 1;
        this.matcher = matcher;
    }

    public ListView(List delegate) {
        super(0);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.kind = 0;
        this.matcher = delegate;
    }

    @Override
    public boolean contains(Object obj) {
        if (kind != 1) {
            return super.contains(obj);
        }
        // Groups are always Strings, so any other type is reported absent without a scan.
        if (!(obj instanceof String)) {
            return false;
        }
        return super.contains((String) obj);
    }

    @Override
    public final int getSize() {
        if (kind == 0) {
            return ((List) this.matcher).size();
        }
        // Group 0 is the whole match, hence the +1. A pattern with two groups gives size 3.
        return ((Matcher) ((MatchHolder) this.matcher).matcher).groupCount() + 1;
    }

    @Override
    public final Object get(int index) {
        if (kind == 0) {
            return ((List) this.matcher).get(CollectionsKt.delegateIndex(index, this));
        }
        String group = ((Matcher) ((MatchHolder) this.matcher).matcher).group(index);
        // A group that did not take part in the match reads as "" rather than null.
        return group == null ? "" : group;
    }

    @Override
    public int indexOf(Object obj) {
        if (kind != 1) {
            return super.indexOf(obj);
        }
        // Group values are Strings only, so any other type cannot be found and returns -1
        // immediately.
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.indexOf((String) obj);
    }

    @Override
    public int lastIndexOf(Object obj) {
        if (kind != 1) {
            return super.lastIndexOf(obj);
        }
        if (!(obj instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) obj);
    }

    @Override
    public Iterator iterator() {
        if (kind == 0) {
            return new ListViewIterator(this, 0);
        }
        return super.iterator();
    }

    @Override
    public ListIterator listIterator() {
        if (kind == 0) {
            return new ListViewIterator(this, 0);
        }
        return super.listIterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        if (kind == 0) {
            return new ListViewIterator(this, index);
        }
        return super.listIterator(index);
    }
}
