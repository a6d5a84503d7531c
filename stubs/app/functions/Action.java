// Stand-in: kotlin.jvm.functions.Function0 under another name (= i7.a_2); get() = invoke().
// Implementations and lambdas supply get(), and a() and invoke() hand on to it.
package app.functions;

@FunctionalInterface
public interface Action extends i7.a_2 {
    @Override
    Object get();

    @Override
    default Object a() {
        return get();
    }
}
