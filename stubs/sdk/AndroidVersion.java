// Stand-in: kotlin.internal.jdk8.JDK8PlatformImplementations.ReflectSdkVersion (not public) under
// another name; apiLevel = sdkVersion, Build.VERSION.SDK_INT read the same way, or null off Android.
package sdk;

import org.jetbrains.annotations.Nullable;

public final class AndroidVersion {
    @Nullable
    public static final Integer apiLevel = read();

    private AndroidVersion() {
    }

    private static Integer read() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable th) {
            return null;
        }
    }
}
