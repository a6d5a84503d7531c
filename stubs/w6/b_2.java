// Stand-in: react-native-screens' empty drawable result under an obfuscated name.
package w6;

public final class b_2 {
    public static final b_2 a = new b_2();
}
