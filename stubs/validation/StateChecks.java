// Stand-in: Guava's Preconditions.checkState under another name.
package validation;

public final class StateChecks {
    private StateChecks() {
    }

    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
