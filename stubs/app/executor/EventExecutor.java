// Stand-in: the data transport's SynchronizationGuard under a renamed name; runGuarded =
// runCriticalSection.
package app.executor;

import app.tasks.ScheduledEvent;

public interface EventExecutor {
    Object runGuarded(ScheduledEvent section);
}
