// Stand-in: a library task-runner scheduler config under an obfuscated name.
package U0;

public final class j_2 {
    public j_2(Object a, Object b, Object c, Object d) {
    }
}
