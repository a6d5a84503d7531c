// Stand-in: Play services' Continuation under another name.
package tasks;

public interface TaskContinuation {
    Object onTaskResult(PendingTask task);
}
