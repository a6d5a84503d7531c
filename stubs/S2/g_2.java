// Stand-in: bolts Task (React Native's copy) under an obfuscated name; only the members called.
// a the lock, b complete, e the error.
package S2;

public class g_2 {
    public final Object a = new Object();
    public boolean b;
    public Object result;
    public Exception e;
    public boolean cancelled;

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

    // continuations: kept, not run here (RunnableDispatcher kind 13 adds to them)
    public final java.util.List<Object> continuations = new java.util.ArrayList<>();
}
