// Stand-in: Fresco's CloseableReferenceFactory under another name; only its leak handler is read.
package imagecache;

public class CloseableReferenceFactory {
    public final LeakHandler leakHandler;

    public CloseableReferenceFactory(LeakHandler leakHandler) {
        this.leakHandler = leakHandler;
    }
}
