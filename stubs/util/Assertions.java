// Stand-in: React Native's com.facebook.infer.annotation.Assertions under another name.
package util;

/**
 * Throws AssertionError for null values or false conditions.
 */
public final class Assertions {
    private Assertions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new AssertionError();
        }
        return value;
    }

    public static void assertCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
