// Stand-in: bolts Task (React Native's copy) under an obfuscated name; only the members called.
// a the lock, b complete, e the error.
package S2;

public class g_2 {
    public final Object a = new Object();
    public boolean b;
    public Object result;
    public Exception e;
    public boolean cancelled;
    /** Also known by its unobfuscated names: the monitor, whether it finished, and the continuations to run then. */
    public final Object lock = a;
    public boolean completed;
    public final java.util.List<Object> continuations = new java.util.ArrayList<>();

    // getResult
    public Object d() {
        synchronized (a) {
            return result;
        }
    }

    // isFaulted
    public boolean f() {
        synchronized (a) {
            return e != null;
        }
    }

    // getError
    public Throwable c() {
        synchronized (a) {
            return e;
        }
    }

    // getError, as an Exception
    public Exception getError() {
        return c() == null ? null : e;
    }

    // isCancelled
    public boolean e() {
        synchronized (a) {
            return cancelled;
        }
    }

    // runContinuations: none are kept here.
    public void h() {
    }

    // trySetCancelled
    public boolean i() {
        synchronized (a) {
            if (b) {
                return false;
            }
            b = true;
            cancelled = true;
            a.notifyAll();
        }
        h();
        return true;
    }

    // trySetResult
    public boolean j(Object value) {
        synchronized (a) {
            if (b) {
                return false;
            }
            b = true;
            result = value;
            a.notifyAll();
        }
        h();
        return true;
    }
}
