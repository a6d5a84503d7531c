/*
 * An IllegalStateException carrying a reason as its message, with an optional cause.
 */
package app.relay2;

public final class RelayReasonException extends IllegalStateException {
    // The int argument is not used.
    public RelayReasonException(String reason, int flags) {
        super(reason, null);
    }

    public RelayReasonException(String reason) {
        super(reason, null);
    }

    public RelayReasonException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
