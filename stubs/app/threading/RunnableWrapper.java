// Stand-in: a library's Runnable wrapper under a renamed name (kind picks its role); run() runs
// the wrapped runnable.
package app.threading;

public final class RunnableWrapper implements Runnable {
    private final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
