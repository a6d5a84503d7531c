// Stand-in: a bolts Continuation (React Native's copy) under another name; kind 0 forwards a task's
// outcome into a completion source.
package app.bolts;

import app.completion.CompletionSource;

public class TaskContinuation {
    public final CompletionSource source;
    public final int kind;

    public TaskContinuation(CompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public Object then(S2.g_2 task) {
        if (task.e()) {
            source.setCancelled();
        } else if (task.f()) {
            source.setError(task.e);
        } else {
            source.task.j(task.d());
        }
        return null;
    }
}
