// Stand-in: Fresco's CloseableImage under an obfuscated name.
package H1;

import java.io.Closeable;

public interface b_2 extends Closeable {
}
