// Stand-in: bolts TaskCompletionSource (React Native's copy) under another name; it settles its task.
package app.completion;

public class CompletionSource {
    public final S2.g_2 task = new S2.g_2();

    public void setCancelled() {
        task.i();
    }

    public void setError(Exception error) {
        synchronized (task.a) {
            if (!task.b) {
                task.b = true;
                task.e = error;
            }
        }
    }
}
