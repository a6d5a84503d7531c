// Stand-in: the data transport's DefaultScheduler under a renamed name: LOGGER, its backend
// registry and its guard (an app.executor.EventExecutor).
package app.scheduling;

import java.util.logging.Logger;

public class EventDispatcher2 {
    public static final Logger LOGGER = Logger.getLogger("DefaultScheduler");

    public final BackendRegistry backendRegistry = new BackendRegistry();
    public Object guard;
}
