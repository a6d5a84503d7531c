// Stand-in: a library task-runner options holder under an obfuscated name.
package U0;

public final class e {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;
}
