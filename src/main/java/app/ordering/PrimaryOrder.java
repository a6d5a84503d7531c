package app.ordering;

import app.journal.FileEntry;
import app.journal.Segment;

import java.io.File;
import java.util.Comparator;

/**
 * The first key of the journal's orders; SortComparator breaks its ties. Mode 1 orders evictable
 * entries by their kind's eviction order, mode 2 puts urgent segments first and then the least
 * recently written (so a key's open segment comes last), and mode 3 orders files by last
 * modification, oldest first. Mode 4 orders a relay's bind candidates, IPv4 addresses first.
 */
public final class PrimaryOrder implements Comparator<Object> {
    public final int mode;

    public PrimaryOrder(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (mode) {
            case 1:
                return ((FileEntry) first).kind.evictionOrder.compareTo(((FileEntry) second).kind.evictionOrder);
            case 2: {
                Segment a = (Segment) first;
                Segment b = (Segment) second;
                if (a.priority != b.priority) {
                    return a.priority ? -1 : 1;
                }
                int byTime = Long.compare(a.file.lastModified(), b.file.lastModified());
                // Written in the same millisecond: the fuller one was written first, since a
                // segment is only opened when the one before is full.
                return byTime != 0 ? byTime : Long.compare(b.file.length(), a.file.length());
            }
            case 4:
                return Boolean.compare(first instanceof java.net.Inet6Address, second instanceof java.net.Inet6Address);
            default:
                return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
        }
    }
}
