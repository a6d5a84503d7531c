// Stand-in: React Native's FLog under an obfuscated name; h logs nothing.
package V0;

public final class a_2 {
    public static void h(Object tag, String message) {
    }
}
