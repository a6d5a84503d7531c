// Stand-in: a react-native-screens sheet under an obfuscated name; e = its event emitter context.
package r6;

public class z_2 {
    public u_2 e;
}
