package app.journal;

/**
 * The expiry notice pending for one owner ("ordinary", "session:<id>" or
 * "attempt:<run>/<attempt>:<generation>"): it may be shown once, from notBefore (wall-clock ms) on.
 */
public final class ExpiryNotice {
    public final String owner;
    public final long notBefore;

    public ExpiryNotice(String owner, long notBefore) {
        this.owner = owner;
        this.notBefore = notBefore;
    }
}
