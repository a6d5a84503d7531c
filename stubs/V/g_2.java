// Stand-in: react-native-screens' event emitter context under an obfuscated name: a_5 = the view
// id, b = the ReactContext, c = the EventDispatcher.
package V;

public class g_2 {
    public int a_5;
    public Object b;
    public Object c;
}
