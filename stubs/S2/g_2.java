// Stand-in: bolts Task (React Native's copy) under an obfuscated name (RunnableDispatcher's app.bolts.Task); only the members called.
package S2;

public class g_2 {
    public Object result;
    public Throwable error;
    public boolean cancelled;
    /** Also known by its unobfuscated names: the monitor, whether it finished, and the continuations to run then. */
    public final Object lock = new Object();
    public boolean completed;
    public final java.util.List<Object> continuations = new java.util.ArrayList<>();

    // getResult
    public Object d() {
        return result;
    }

    // isFaulted
    public boolean f() {
        return error != null;
    }

    // getError
    public Throwable c() {
        return error;
    }

    // getError, as an Exception
    public Exception getError() {
        return (Exception) error;
    }

    // isCancelled
    public boolean e() {
        return cancelled;
    }
}
