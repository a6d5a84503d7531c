// Stand-in: an R8-merged Runnable (kind, target, value) from library code under another name;
// running it does nothing here.
package dispatch;

public class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public IndexedRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
