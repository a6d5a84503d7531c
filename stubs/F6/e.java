// Stand-in: react-native-screens' tab screen under an obfuscated name; o0 = its descriptor.
package F6;

public class e {
    public b_2 o0;
}
