// Stand-in: kotlin.Unit under an obfuscated name; a is the very object kotlin.Unit.INSTANCE.
package U6;

import kotlin.Unit;

public final class k_2 {
    public static final Unit a = Unit.INSTANCE;

    private k_2() {
    }
}
