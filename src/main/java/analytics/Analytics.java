package analytics;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

/** Sends a named trace event with its fields to an event sink (a Function2 of name and map). */
public final class Analytics {
    private Analytics() {
    }

    public static void log(Function2 sink, String name, Pair... fields) {
        if (sink != null) {
            sink.invoke(name, MapsKt.mapOf(fields));
        }
    }
}
