// Stand-in: kotlin.Unit under another name; INSTANCE is the very object kotlin.Unit.INSTANCE.
package outcome;

import kotlin.Unit;

public final class VoidValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidValue() {
    }
}
