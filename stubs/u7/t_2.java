// Stand-in: kotlinx.coroutines' CoroutineName under an obfuscated name; the name is kept.
package u7;

public final class t_2 {
    public final String name;

    public t_2(String name) {
        this.name = name;
    }
}
