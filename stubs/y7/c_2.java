// Stand-in: kotlinx.coroutines' flow NULL surrogate under an obfuscated name; b = the marker that
// stands for a null value in a state flow.
package y7;

public final class c_2 {
    public static final Object b = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private c_2() {
    }
}
