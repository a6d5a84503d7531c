package app.journal;

import kotlin.jvm.functions.Function1;

/**
 * The parser of a proof step whose response is taken as it came. Kind 4 is the https step: its
 * response passes unchanged, and the receipt reads its status.
 */
public final class ProofStepFunction implements Function1 {
    public final int kind;

    public ProofStepFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object response) {
        return (HealthResponse) response;
    }
}
