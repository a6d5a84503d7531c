// Stand-in: Guava's ListenableFuture under an obfuscated name; only the Future members are called.
package g5;

import java.util.concurrent.Future;

public interface b_2 extends Future<Object> {
}
