// Stand-in: kotlin.NoWhenBranchMatchedException under another name (= A0.c_2; the int is the merged-class kind).
package errors;

import kotlin.NoWhenBranchMatchedException;

public class UnexpectedBranchError extends NoWhenBranchMatchedException {
    public UnexpectedBranchError(int kind) {
        super();
    }
}
