// Stand-in: Fresco's ExecutorSupplier under a renamed name; executor is its background-task
// executor.
package app.relay;

public class ExecutorHolder {
    public Object executor;
}
