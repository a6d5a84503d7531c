// Stand-in: Fresco's Preconditions under an obfuscated name; c = checkArgument with a message.
package Y0;

public final class j_2 {
    private j_2() {
    }

    public static void c(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, args));
        }
    }
}
