// Stand-in: Play services' Tasks under another name; failed = forException.
package taskutil;

import tasks.SettableTask;

public final class TaskResults {
    private TaskResults() {
    }

    public static SettableTask failed(Exception e) {
        SettableTask task = new SettableTask();
        task.trySetException(e);
        return task;
    }
}
