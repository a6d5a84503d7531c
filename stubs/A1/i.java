// Stand-in: a library item under an obfuscated name; b = its key holder, whose t() gives the key.
package A1;

public class i {
    public final Key b;

    public i(Key b) {
        this.b = b;
    }

    public interface Key {
        Object t();
    }
}
