// Stand-in: kotlin.ResultKt under an obfuscated name; g = createFailure (a kotlin.Result.Failure).
package N0;

import kotlin.ResultKt;

public final class a_2 {
    private a_2() {
    }

    public static Object g(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
