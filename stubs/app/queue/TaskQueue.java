// Stand-in: a library task queue that processes work items; it does nothing here.
package app.queue;

import app.work.WorkItem;

public class TaskQueue {
    public void process(WorkItem item) {
    }
}
