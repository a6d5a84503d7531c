/*
 * Adapts a TabsScreenCallback to java.util.function.Predicate by unboxing its result; for any
 * kind, target must be a TabsScreenCallback returning a non-null Boolean, such as kinds 0 and 1,
 * or the cast or unboxing fails.
 */
package screens.core;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class FunctionPredicate implements Predicate {
    public final int kind;
    public final Function1 target;

    public FunctionPredicate(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object o) {
        switch (kind) {
            case 0:
                return (Boolean) ((TabsScreenCallback) target).invoke(o);
            default:
                return (Boolean) ((TabsScreenCallback) target).invoke(o);
        }
    }
}
