// Stand-in: a kotlinx.coroutines context element under an obfuscated name.
package u7;

public interface q_2 extends Y6.f_2 {
}
