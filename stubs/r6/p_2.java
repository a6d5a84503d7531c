// Stand-in: a react-native-screens sheet view under an obfuscated name; h = its sheet (r6.z_2).
package r6;

public class p_2 {
    public z_2 h;
    /** The event context property (j its descriptors): m = getValue, which has none here. */
    public static final Object[] j = new Object[1];
    public final Property i = (owner, descriptor) -> null;

    public interface Property {
        Object m(Object owner, Object descriptor);
    }
}
