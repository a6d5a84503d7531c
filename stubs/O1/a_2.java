// Stand-in: React Native's bridgeless logger under an obfuscated name; a logs nothing.
package O1;

public class a_2 {
    public void a(String message, Object detail) {
    }
}
