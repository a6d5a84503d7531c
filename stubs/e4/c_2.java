// Stand-in: Play services' GmsClient under an obfuscated name; t = getService (none without Play
// services: it throws, as a disconnected client does).
package e4;

public class c_2 {
    public Object t() {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }
}
