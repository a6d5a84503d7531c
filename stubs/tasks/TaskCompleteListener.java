// Stand-in: Play services' OnCompleteListener under another name.
package tasks;

public interface TaskCompleteListener {
    void removeListener(PendingTask task);
}
