// Stand-in: kotlinx.coroutines' ChildHandle under an obfuscated name.
package u7;

public interface j_2 {
    W_2 getParent();
}
