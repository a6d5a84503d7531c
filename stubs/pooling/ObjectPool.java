// Stand-in: Fresco's Pool under another name.
package pooling;

import references.ReferenceReleaser;

public interface ObjectPool extends ReferenceReleaser {
    Object get(int size);
}
