package app.relay2;

import java.util.LinkedHashSet;

/** Accepts each manual wake token once; the last 64 tokens are remembered. */
public final class ManualWakeReplayGuard {
    private final LinkedHashSet<String> seen = new LinkedHashSet<>();

    public synchronized boolean acceptToken(String token) {
        if (token == null || !seen.add(token)) {
            return false;
        }
        if (seen.size() > 64) {
            seen.remove(seen.iterator().next());
        }
        return true;
    }
}
