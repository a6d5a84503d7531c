/*
 * An IllegalStateException that also keeps its message in a public field.
 */
package app.relay2;

public final class RelayFailure extends IllegalStateException {
    public final String message;

    public RelayFailure(String message) {
        super(message);
        this.message = message;
    }
}
