// Stand-in: kotlin.NoWhenBranchMatchedException under an obfuscated name (the int is the merged-class kind).
package A0;

import kotlin.NoWhenBranchMatchedException;

public class c_2 extends NoWhenBranchMatchedException {
    public c_2(int kind) {
        super();
    }
}
