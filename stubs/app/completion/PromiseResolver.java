// Stand-in: Play services' TaskCompletionSource under a renamed name; complete = trySetResult.
package app.completion;

public class PromiseResolver {
    public Object result;
    public boolean complete;

    public synchronized boolean complete(Object value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }
}
