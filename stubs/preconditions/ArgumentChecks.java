// Stand-in: Guava Preconditions.checkNotNull under another name (Guava is not on the classpath);
// hands on to java.util.Objects.requireNonNull, which throws the same bare NullPointerException.
package preconditions;

import java.util.Objects;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static <T> T requireNonNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
