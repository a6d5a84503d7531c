// Stand-in: Fresco's CloseableReference under another name: a value handed to its releaser when
// closed.
package references;

import imagecache.LeakHandler;

/**
 * First close releases the value, later ones do nothing; unlike Fresco, this stub ignores the leak
 * handler.
 */
public class SharedReference {
    private final Object value;
    private final ReferenceReleaser releaser;
    private boolean closed;

    private SharedReference(Object value, ReferenceReleaser releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    public static SharedReference create(Object value, ReferenceReleaser releaser, LeakHandler leakHandler) {
        return new SharedReference(value, releaser);
    }

    public static void closeSafely(SharedReference reference) {
        if (reference != null) {
            reference.close();
        }
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        releaser.releaseBitmapRef(value);
    }
}
