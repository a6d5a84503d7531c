// Stand-in: kotlinx.coroutines' Job under an obfuscated name.
package u7;

public interface W_2 extends Y6.f_2 {
}
