// Stand-in: a library task-runner config under an obfuscated name.
package U0;

public final class h {
    public h(Object a, Object b, Object c) {
    }
}
