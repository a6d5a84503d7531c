// Stand-in: an R8-merged Runnable (kind, target) from library code under another name; running it
// does nothing here.
package ui;

public class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
