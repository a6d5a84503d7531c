/*
 * An IllegalStateException subtype with no message, told apart only by its type.
 */
package app.relay2;

public final class RelayEmptyStateException extends IllegalStateException {
}
