// Stand-in: AndroidX fragment's animation info under a renamed name; operation.owner is the object
// that its end is reported to.
package app.holder;

public class TransitionHolder {
    public final Operation operation;

    public TransitionHolder(Operation operation) {
        this.operation = operation;
    }

    public static class Operation {
        public Object owner;
    }
}
