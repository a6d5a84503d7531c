// Stand-in: Play services' Task implementation (the one a TaskCompletionSource completes) under
// another name; it finishes once, and a continuation runs when it has finished.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds one outcome, set once, and runs queued continuations once it is set.
 */
public class SettableTask extends PendingTask {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> continuations = new ArrayList<>();

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        // Returns the stored value even before completion or after failure, unlike Play services,
        // which throws IllegalStateException or RuntimeExecutionException.
        return result;
    }

    public boolean trySetResult(Object value) {
        return finish(value, null);
    }

    public boolean trySetException(Exception e) {
        return finish(null, e);
    }

    private boolean finish(Object value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    @Override
    public PendingTask continueWith(Executor executor, TaskContinuation continuation) {
        SettableTask next = new SettableTask();
        Runnable step = () -> executor.execute(() -> {
            try {
                next.trySetResult(continuation.onTaskResult(this));
            } catch (RuntimeException e) {
                next.trySetException(e);
            }
        });
        synchronized (this) {
            if (!complete) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }
}
