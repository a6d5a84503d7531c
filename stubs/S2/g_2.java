// Stand-in: bolts Task (React Native's copy) under an obfuscated name; only the members called.
package S2;

public class g_2 {
    public Object result;
    public Throwable error;
    public boolean cancelled;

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

    // isCancelled
    public boolean e() {
        return cancelled;
    }
}
