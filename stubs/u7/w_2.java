// Stand-in: kotlinx.coroutines' CoroutineScope and SupervisorJob factories under an obfuscated
// name: c makes a job, b a scope over a context; plain holders.
package u7;

public final class w_2 {
    public final Object context;

    private w_2(Object context) {
        this.context = context;
    }

    public static w_2 b(Object context) {
        return new w_2(context);
    }

    public static Object c() {
        return new Object();
    }
}
