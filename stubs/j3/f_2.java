// Stand-in: React Native's ReactModalHostView under an obfuscated name; d = its request-close
// listener.
package j3;

public class f_2 {
    public d_2 d;
}
