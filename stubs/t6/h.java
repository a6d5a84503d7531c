// Stand-in: a react-native-screens header holder under an obfuscated name; x = its view.
package t6;

public class h {
    public z6.f_2 x;
}
