// Stand-in: a React Native per-context holder under an obfuscated name; g holds one per context.
package o2;

import com.facebook.react.bridge.ReactContext;

import java.util.Map;
import java.util.WeakHashMap;

public final class c_2 {
    public static final Map<ReactContext, c_2> g = new WeakHashMap<>();

    public c_2(ReactContext context) {
    }
}
