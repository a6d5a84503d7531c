// Stand-in: Apple sign-in's pending request under an obfuscated name: b the promise, c the module.
package z1;

public class a_2 {
    public Object b;
    public Object c;
}
