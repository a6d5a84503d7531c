// Stand-in: Play services' TaskCompletionSource under a renamed name; complete = setResult.
package app.relay2;

public class RelayCompletion {
    public Object result;
    public boolean done;

    public synchronized void complete(Object value) {
        if (done) {
            throw new IllegalStateException("Task is already complete");
        }
        done = true;
        result = value;
    }
}
