// Stand-in: an R8-merged runnable under an obfuscated name; runs nothing.
package C1;

public class n_2 implements Runnable {
    public n_2(Object target, int kind, Object argument) {
    }

    @Override
    public void run() {
    }
}
