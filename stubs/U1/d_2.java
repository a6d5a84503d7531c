// Stand-in: React Native's instance-event listener entry under an obfuscated name: a the listener
// (c = onReactContextInitialized), b its argument, c the host.
package U1;

public class d_2 {
    public Listener a;
    public Object b;
    public Object c;

    public interface Listener {
        void c(com.facebook.react.bridge.ReactContext context, Object argument);
    }
}
