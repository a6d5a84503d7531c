// Stand-in: a library task runner under an obfuscated name; it owns the executor it is given.
package U0;

import java.util.concurrent.ExecutorService;

public final class i {
    public final ExecutorService executor;

    public i(j_2 schedulerConfig, Object b, h config, Object d, Object e, ExecutorService executor) {
        this.executor = executor;
    }
}
