// Stand-in: a react-native-screens header element under an obfuscated name (u6.c_2 is one).
package u6;

public interface h {
}
