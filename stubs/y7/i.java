// Stand-in: kotlinx.coroutines' SafeCollector under an obfuscated name; b = the collect context.
package y7;

public final class i {
    public final Y6.h b;

    public i(Y6.h b) {
        this.b = b;
    }
}
