// Stand-in: React Native's host lifecycle state holder under an obfuscated name: c the state, b
// its logger.
package M0;

public class i {
    public Object c;
    public Object b;
}
