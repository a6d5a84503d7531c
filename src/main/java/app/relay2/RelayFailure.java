package app.relay2;

/**
 * Unchecked failure that also keeps its message in its own field.
 */
public final class RelayFailure extends IllegalStateException {
    public final String message;

    public RelayFailure(String str) {
        super(str);
        this.message = str;
    }
}
