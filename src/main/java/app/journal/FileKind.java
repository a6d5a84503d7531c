package app.journal;

/**
 * What a file of the trace journal directory holds, by its name. evictionOrder is the order in
 * which files are given up when the journal is over its quota, lowest first; null kinds are never
 * evicted: the upload batch, quarantined batches not yet recovered and unknown files.
 */
public enum FileKind {
    BATCH(null),
    QUARANTINE_PENDING(null),
    QUARANTINE(0),
    MARKER(3),
    PROTECTED(null),
    PRIORITY_SEGMENT(2),
    SEGMENT(1);

    public final Integer evictionOrder;

    FileKind(Integer evictionOrder) {
        this.evictionOrder = evictionOrder;
    }
}
