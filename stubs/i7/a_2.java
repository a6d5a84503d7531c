// Stand-in: kotlin.jvm.functions.Function0 under an obfuscated name; a() = invoke() (also called as
// get(), the name app.functions.Action gives it). Implementations and lambdas supply a(), and invoke()
// and get() hand on to it, so every a_2 is a real Function0.
package i7;

import kotlin.jvm.functions.Function0;

@FunctionalInterface
public interface a_2 extends Function0 {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }

    default Object get() {
        return a();
    }
}
