// Stand-in: a serial executor (each task, when it ends, starts the next); nothing is queued here.
package app.serial;

public class SerialExecutor {
    public void scheduleNext() {
    }
}
