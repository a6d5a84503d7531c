// Stand-in: SoLoader's registry of load listeners under another name; listeners holds a
// NativeLoaderListener[] or null.
package nativeloader;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeLoaderRegistry {
    public static final AtomicReference<NativeLoaderListener[]> listeners = new AtomicReference<>();

    private NativeLoaderRegistry() {
    }
}
