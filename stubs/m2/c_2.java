// Stand-in: React Native's mounting debug flag under an obfuscated name: off.
package m2;

public final class c_2 {
    public static boolean b() {
        return false;
    }
}
