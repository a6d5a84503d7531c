// Stand-in: kotlinx.coroutines' ScopeCoroutine under an obfuscated name.
package z7;

public class r_2 extends u7.d0_2 {
}
