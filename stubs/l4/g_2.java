// Stand-in: Guava's Strings.lenientFormat under an obfuscated name.
package l4;

public final class g_2 {
    private g_2() {
    }

    public static String f(String template, Object... args) {
        return String.format(template, args);
    }
}
