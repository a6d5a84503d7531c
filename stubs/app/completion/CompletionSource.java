// Stand-in: bolts TaskCompletionSource (React Native's copy) under another name; it settles its task.
package app.completion;

public class CompletionSource {
    public final S2.g_2 task = new S2.g_2();

    public void setCancelled() {
        task.cancelled = true;
        task.completed = true;
    }

    public void setError(Exception error) {
        task.error = error;
        task.completed = true;
    }
}
