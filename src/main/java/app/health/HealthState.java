package app.health;

/**
 * The relay recipient's keepalive (Svc.keepalive): when the tunnel's reachability was last checked
 * (elapsedRealtime ms, a Long; null before the first check) and how many checks in a row failed.
 * A connect resets both, so the first poll checks at once.
 */
public final class HealthState {
    public Object lastCheckAt;
    public int failures;
}
