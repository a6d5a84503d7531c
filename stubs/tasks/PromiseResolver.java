// Stand-in: Play services' TaskCompletionSource under another name; reject = trySetException.
package tasks;

public class PromiseResolver {
    public final SettableTask task = new SettableTask();

    public boolean reject(Exception e) {
        return task.trySetException(e);
    }
}
