// Stand-in: react-native-screens' empty image load result under an obfuscated name.
package p6;

public final class b_2 implements c_2 {
    public static final b_2 a = new b_2();
}
