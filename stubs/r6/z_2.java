// Stand-in: a react-native-screens sheet under an obfuscated name; e = its event emitter context,
// f = its state, d = its dismiss hook, g = shown; a (dismiss) does nothing here.
package r6;

public class z_2 {
    public u_2 e;
    public A_2 f;
    public final Hook d = () -> { };
    public boolean g;

    public void a() {
    }

    public interface Hook {
        void a();
    }
}
