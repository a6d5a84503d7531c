/*
 * Creates threads in one of three ways, chosen by kind. Kind 0 runs each task through a kind-0
 * RunnableDispatcher on a new thread named prefix-N. Kind 1 lets the default factory create the
 * thread and renames it PlayBillingLibrary-N. Kind 2 wraps the task in a RunnableWrapper, has the
 * default factory build the thread and gives it one fixed name.
 */
package app.relay;

import app.core.BillingSetup;
import app.threading.RunnableWrapper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    // Thread name or name prefix (kinds 0 and 2), or the delegate factory (kind 1).
    public final Object nameOrDelegate;
    // Thread counter (kinds 0 and 1), or the delegate factory (kind 2).
    public final Object counterOrDelegate;

    /**
     * Sets up kind 1, with the default factory as the delegate and a counter that starts at 1.
     */
    public NamedThreadFactory(BillingSetup setup) {
        this.kind = 1;
        this.nameOrDelegate = Executors.defaultThreadFactory();
        this.counterOrDelegate = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0: {
                String prefix = (String) nameOrDelegate;
                RunnableDispatcher task = new RunnableDispatcher(this, 0, r);
                // getAndIncrement numbers threads from 1 and is atomic, so concurrent calls get
                // distinct names: the prefix io gives io-1, then io-2.
                String name = prefix + "-" + ((AtomicInteger) counterOrDelegate).getAndIncrement();
                return new Thread(task, name);
            }
            case 1: {
                AtomicInteger counter = (AtomicInteger) counterOrDelegate;
                Thread t = ((ThreadFactory) nameOrDelegate).newThread(r);
                t.setName("PlayBillingLibrary-" + counter.getAndIncrement());
                return t;
            }
            default: {
                RunnableWrapper wrapper = new RunnableWrapper(r, 1);
                Thread t = ((ThreadFactory) counterOrDelegate).newThread(wrapper);
                t.setName((String) nameOrDelegate);
                return t;
            }
        }
    }

    /**
     * Kind 2 keeps the name and the default factory, and any other kind keeps the name plus a
     * counter that starts at 1.
     */
    public NamedThreadFactory(String name, int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.counterOrDelegate = Executors.defaultThreadFactory();
                this.nameOrDelegate = name;
                return;
            default:
                this.nameOrDelegate = name;
                this.counterOrDelegate = new AtomicInteger(1);
                return;
        }
    }
}
