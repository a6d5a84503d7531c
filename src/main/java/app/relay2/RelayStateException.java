package app.relay2;

/**
 * Unchecked state failure that also keeps its message in its own field.
 */
public final class RelayStateException extends IllegalStateException {
    public final String message;

    public RelayStateException(String message) {
        super(message, null);
        this.message = message;
    }

    public RelayStateException(String message, Exception cause) {
        super(message, cause);
        this.message = message;
    }
}
