// Stand-in: Play services' TaskCompletionSource under an obfuscated name; b = setResult.
package z4;

public class i {
    public Object result;
    public boolean complete;

    public void b(Object value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
    }
}
