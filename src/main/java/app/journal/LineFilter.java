package app.journal;

import kotlin.jvm.functions.Function1;

/**
 * A line test over the trimmed lines of a proof body. Kind 5 keeps the egress line of a trace
 * body ("ip=ADDRESS"), the one line the egress check reads its address from.
 */
public final class LineFilter implements Function1 {
    public final int kind;

    public LineFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object line) {
        return ((String) line).startsWith("ip=");
    }
}
