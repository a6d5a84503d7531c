// Stand-in: a react-native-screens event emitter context under an obfuscated name.
package r6;

public class u_2 extends V.g_2 {
}
