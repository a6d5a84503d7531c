/*
 * A NetworkWatch whose close has no effect and can be called any number of times.
 */
package app.relay2;

public final class NoopCloseable implements NetworkWatch {
    @Override
    public void close() {
    }
}
