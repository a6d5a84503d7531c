// Stand-in: kotlinx.coroutines' JobSupport under an obfuscated name; b = the updater of its parent
// handle.
package u7;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class d0_2 {
    public static final AtomicReferenceFieldUpdater<d0_2, Object> b =
            AtomicReferenceFieldUpdater.newUpdater(d0_2.class, Object.class, "_parentHandle");

    private volatile Object _parentHandle;
}
