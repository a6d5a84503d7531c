// Stand-in: kotlin.NoWhenBranchMatchedException under another name (= A0.c_2; the int is the merged-class kind).
package app.errors;

import kotlin.NoWhenBranchMatchedException;

public class UnexpectedCaseException extends NoWhenBranchMatchedException {
    public UnexpectedCaseException(int kind) {
        super();
    }
}
