// Stand-in: React Native's created-instance result under an obfuscated name: b the context, c
// whether to resume.
package R2;

public class u_2 {
    public com.facebook.react.bridge.ReactContext b;
    public boolean c;
}
