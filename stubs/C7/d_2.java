// Stand-in: kotlinx.coroutines' Mutex under an obfuscated name; a = unlock, which does nothing.
package C7;

public interface d_2 {
    void a(Object owner);
}
