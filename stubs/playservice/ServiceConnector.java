// Stand-in: Play Core's service connection manager under another name: its handler, lock and the
// tasks still pending.
package playservice;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import tasks.PromiseResolver;

public class ServiceConnector {
    public final Object lock = new Object();
    public final Set<PromiseResolver> pendingTasks = new HashSet<>();
    private final Handler handler;

    public ServiceConnector(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
