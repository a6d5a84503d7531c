// Stand-in: the modal manager's request-close listener lambda under an obfuscated name; b = the
// event dispatcher, c = the themed React context, d = the modal view.
package E0;

public class i implements j3.d_2 {
    public Object b;
    public Object c;
    public Object d;
}
