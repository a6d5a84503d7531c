package app.sync;

/** A value guarded by this holder's own monitor: callers read and replace it inside synchronized (holder). */
public final class SyncHolder {
    public Object value;
}
