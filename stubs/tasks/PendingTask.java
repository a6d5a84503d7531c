// Stand-in: Play services' Task under another name; SettableTask is the implementation.
package tasks;

import java.util.concurrent.Executor;

public abstract class PendingTask {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract PendingTask continueWith(Executor executor, TaskContinuation continuation);
}
